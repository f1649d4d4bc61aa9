// Stand-in for the UMeng share SDK's ShareContent: the app only declares a field of it.
package com.umeng.socialize;

public class ShareContent {
}

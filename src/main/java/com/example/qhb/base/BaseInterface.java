/*
 * Three setup callbacks an implementing screen provides: finding views, loading data, and wiring
 * the views.
 */
package com.example.qhb.base;

public interface BaseInterface {

    void initView();
    void initData();
    void initViewOper();
}

package com.daldavio.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldavio.utils.Tools;
import com.wy.qhb.R;

public class MenuAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The position of each label is fixed: updatUi(String) rewrites index 2 and updatSoundUi
	 * rewrites index 3.
	 */
	String[] list = new String[] { "抢红包模式","开启通知栏", "开始抢红包","关闭提示音", "关于" };
	/**
	 * icons is indexed by the same position as list, so both arrays must keep the same length and
	 * order.
	 */
	int[] icons = new int[] {R.drawable.july_setting,R.drawable.july_ring,R.drawable.july_hb,R.drawable.july_sound, R.drawable.july_about };

	public MenuAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused and only its text and icon are reset.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.mini_menu_item, null);
		}

		TextView tv = (TextView) Tools.getWidget(convertView,
				R.id.mini_menu_item);
		tv.setText(list[position]);
		setLfDrawable(tv, icons[position]);
		return convertView;
	}

	/**
	 * A new array longer than icons makes getView throw ArrayIndexOutOfBoundsException at the
	 * extra positions.
	 */
	public void setDataSource(String[] data) {
		list = data;
		notifyDataSetChanged();
	}

	public void updatUi(int index ,String str) {
		// The array is changed in place, so a caller still holding the array passed to
		// setDataSource sees the new text.
		list[index] = str;
		notifyDataSetChanged();
	}
	public void updatUi(String str) {
		updatUi(2, str);
	}
	public void updatSoundUi(String str) {
		updatUi(3, str);
	}

	/**
	 * 
	 * @Description: 完成左边图标的设定
	 * @param tv
	 * @param drawleft
	 */
	public void setLfDrawable(TextView tv,int drawleft) {
		Drawable drawable = mContext.getResources().getDrawable(
				drawleft);
		// setCompoundDrawables draws nothing unless the bounds are set, so they are set here to
		// the drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);

	}
}

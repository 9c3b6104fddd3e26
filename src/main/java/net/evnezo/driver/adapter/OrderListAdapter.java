/*
 * Binds each order entry to one list row. The row shows the labelled creation time and the start
 * and end addresses. The time is formatted the same way as in the account-detail rows, and each
 * address is forced to text by string concatenation.
 */
package net.evnezo.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

import net.evnezo.driver.R;
import net.evnezo.driver.model.ReqOrderListModel;

public class OrderListAdapter extends BaseQuickAdapter<ReqOrderListModel.DataBean,BaseViewHolder> {


    public OrderListAdapter(int layoutResId, List<ReqOrderListModel.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ReqOrderListModel.DataBean item) {
        long createTime = item.getAddTime();
        // A Long is formatted as epoch milliseconds in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String orderTime = "时间： "+format.format(createTime);
        helper.setText(R.id.time_tv,orderTime);
        // Concatenating with an empty string turns a null address into the literal text "null"
        // rather than throwing.
        helper.setText(R.id.start_location_order,""+item.getStartPlaceAddress());
        helper.setText(R.id.end_location_order,""+item.getEndPlaceAddress());
    }
}

/*
 * Binds each account-detail entry to one list row, showing its add time as a formatted date-time
 * and its money passed through NumUtils.changeF2Y with a 元 suffix.
 */
package net.evnezo.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

import net.evnezo.driver.R;
import net.evnezo.driver.model.RespAcountDetailListModel;
import net.evnezo.driver.utils.NumUtils;

public class AcountDetailListAdapter extends BaseQuickAdapter<RespAcountDetailListModel.DataBean,BaseViewHolder> {


    public AcountDetailListAdapter(int layoutResId, List<RespAcountDetailListModel.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, RespAcountDetailListModel.DataBean item) {
        long createTime = item.getAddTime();
        // Formatting a long treats it as epoch milliseconds in the device's default time zone, so
        // 0 shows as 1970-01-01 00:00:00 on a UTC device.
        helper.setText(R.id.item_acount_detail_time,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createTime));
        helper.setText(R.id.item_acount_detail_money,NumUtils.changeF2Y(item.getMoney())+"元");
    }
}

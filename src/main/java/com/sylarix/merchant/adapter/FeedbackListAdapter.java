/*
 * Lists the user's submitted feedback items, each row showing a title, date, content, an image
 * strip and a delete icon. Rows are inflated once and reused through a holder stored as the view's
 * tag. Image addresses come from a comma-separated string that is split on every bind. Tapping the
 * delete icon passes the item's id to the FeedbackDeleteListener registered through
 * setOnDeleteListener, which is left to remove the item and refresh.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.feedback.ProblemeBean;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.widgets.AutoExpandLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private FeedbackDeleteListener listener;
    private List<ProblemeBean> data;

    /**
     * Swaps only the reference. The caller must call notifyDataSetChanged for the rows to change.
     */
    public void setData(List<ProblemeBean> data) {
        this.data = data;
    }

    public FeedbackListAdapter(Context context, List<ProblemeBean> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Calls size() directly, so data must be non-null whenever the list asks for its count.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeedbackItemHolder holder;
        if (convertView == null) {
            holder = new FeedbackItemHolder();
            convertView = inflater.inflate(R.layout.activity_mine_setting_myfeedback_list_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.layoutImages = (AutoExpandLayout) convertView.findViewById(R.id.three_img_up);
            convertView.setTag(holder);
            ButterKnife.bind(this, convertView);
        } else {
            holder = (FeedbackItemHolder) convertView.getTag();
        }

        final ProblemeBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
        // The creation time is Unix seconds, multiplied by 1000 for Date's milliseconds. A
        // non-numeric value makes Long.valueOf throw NumberFormatException.
        String time = s.format(new Date(Long.valueOf(bean.getCreate_time()) * 1000));
        holder.tvTime.setText(time);
        holder.tvDetail.setText(bean.getContent());
        final String image = bean.getImage();
        final List<String> images = new ArrayList<>();
        // "x,y,z" splits into three addresses. String.split drops trailing empty strings, so "x,"
        // yields a single address.
        if (!TextUtils.isEmpty(image)) {
            if (image.contains(",")) {
                String[] imageList = image.split(",");
                for (int i = 0; i < imageList.length; i++) {
                    images.add(imageList[i]);
                }
            } else {
                images.add(image);
            }
        }
        // Visibility is decided from the raw field rather than the split list, so the strip is
        // hidden exactly when the field is null or empty.
        if (TextUtils.isEmpty(image)) {
            holder.layoutImages.setVisibility(View.GONE);
        } else {
            holder.layoutImages.setVisibility(View.VISIBLE);
            int count = images.size();
            // The callback loads images.get(i) into item i when that item is an ImageView. Any
            // other view is left as it is.
            holder.layoutImages.initViews(count, new AutoExpandLayout.OnItemViewListener() {
                @Override
                public void onItemView(int i, View itemView) {
                    if (itemView instanceof ImageView) {
                        ImageView imageView = (ImageView) itemView;
                        LoadImage.load(imageView, images.get(i));
                    }
                }
            }, 10);
        }
        // The handler is re-attached on every bind, so a recycled row deletes the item it now
        // shows. The listener must be set before the first tap.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(bean.getId());
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, including the delete icon, so they are looked up only when the
     * row is first inflated.
     */
    static class FeedbackItemHolder {
        ImageView ivDelete;
        TextView tvTitle, tvTime, tvDetail;
        AutoExpandLayout layoutImages;
    }

    public interface FeedbackDeleteListener {
        void delete(String id);
    }

    public void setOnDeleteListener(FeedbackDeleteListener listener) {
        this.listener = listener;
    }

}

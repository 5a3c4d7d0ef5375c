/*
 * Lists the entries of one feedback thread: the original question and the replies to it. The
 * showAll flag sets the row count, with the first entry only when the flag is off and every entry
 * when it is on. getView sets a title from the author marker, the content, a date built from Unix
 * seconds, and an image strip filled from a comma-separated list of image addresses.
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
import com.sylarix.merchant.bean.feedback.DetailBean;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.widgets.AutoExpandLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * False by default, so only the first entry appears until setShowAll(true) is called.
     */
    private boolean showAll = false;
    private List<DetailBean.DataBean> data;

    public FeedbackDetailAdapter(Context context, List<DetailBean.DataBean> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * getCount reads this flag on each call, so after changing it the caller must call
     * notifyDataSetChanged.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        // With three entries, the count is 1 when showAll is false and 3 when it is true. Null or
        // empty data gives 0 either way.
        int size = 0;
        if (showAll) {
            if (data != null) {
                size = data.size();
            }
        } else {
            if (data != null && data.size() > 0) {
                size = 1;
            }
        }
        return size;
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
        final DetailItemHolder holder;
        if (convertView == null) {
            holder = new DetailItemHolder();
            convertView = inflater.inflate(R.layout.activity_mine_setting_myfeedback_list_detail_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.layoutImages = (AutoExpandLayout) convertView.findViewById(R.id.three_img_up);
            convertView.setTag(holder);
            ButterKnife.bind(this, convertView);
        } else {
            holder = (DetailItemHolder) convertView.getTag();
        }

        final DetailBean.DataBean bean = data.get(position);
        String author = bean.getAuthor(); // 1 是回复 0是发起者
        // An entry with no author marker shows its own title. "0" replaces the title with the
        // question label, and "1" replaces it with the reply label.
        if (TextUtils.isEmpty(author)) {
            holder.tvTitle.setText(bean.getTitle());
        } else {
            if ("0".equals(author)) {
                holder.tvTitle.setText(R.string.mine_setting_feedback_question_detail_ask);
            } else if ("1".equals(author)) {
                holder.tvTitle.setText(R.string.mine_setting_feedback_question_detail_reply);
            }
        }
        holder.tvDetail.setText(bean.getContent());
        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
        // The creation time is Unix seconds, multiplied by 1000 for Date and formatted in the
        // default time zone. A non-numeric value throws NumberFormatException.
        String time = s.format(new Date(Long.valueOf(bean.getCreate_time()) * 1000));
        holder.tvTime.setText(time);
        final String image = bean.getImage();
        final List<String> images = new ArrayList<>();
        // Splits on commas, so "a.jpg,b.jpg" gives two images and a value without a comma gives
        // one. A null or empty field leaves the list empty.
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
        // The strip is hidden when there are no images, so a recycled row does not keep the
        // previous entry's pictures.
        if (images == null || images.size() == 0) {
            holder.layoutImages.setVisibility(View.GONE);
        } else {
            holder.layoutImages.setVisibility(View.VISIBLE);
            int count = images.size();
            // The callback loads images.get(i) into item i when that item is an ImageView and
            // leaves other views alone.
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
        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated row.
     */
    static class DetailItemHolder {
        TextView tvTitle, tvTime, tvDetail;
        AutoExpandLayout layoutImages;
    }
}

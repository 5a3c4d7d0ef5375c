/*
 * Backs a list in which each row shows one goods item for a follow-up review: its image, its name,
 * a text box for the review, a grid of attached pictures, and a publish bar shown only on the last
 * row. Typed text is kept per row position in evaluateTexts and also written into the item, so a
 * recycled row gets its text back. Picking pictures and publishing are passed to a
 * ReviewActionListener set by the owner, while tapping a picture opens a viewer through
 * PictureDisPlay. getCount reports zero until setReviewList supplies a list.
 */
package com.sylarix.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.comments.AdditionalReviewBean;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.PictureDisPlay;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdditionalReviewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AdditionalReviewBean.ListBean> reviewList;
    private ReviewActionListener actionListener;
    private PictureDisPlay pictureDisplay;
    /**
     * Review text per row, keyed by adapter position; a position with no entry gives null, which
     * leaves the box empty.
     */
    private HashMap<Integer, String> evaluateTexts;

    public AdditionalReviewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        evaluateTexts = new HashMap<>();
    }

    public void setReviewList(List<AdditionalReviewBean.ListBean> data) {
        this.reviewList = data;
    }

    @Override
    public int getCount() {
        return reviewList == null ? 0 : reviewList.size();
    }

    @Override
    public Object getItem(int position) {
        return reviewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Rows are inflated once and then reused; the Holder kept as the view's tag lets a
        // recycled row find its bound views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_addto_review, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final AdditionalReviewBean.ListBean item = reviewList.get(position);
        LoadImage.load(holder.img_iv, item.getGoods_img(), R.mipmap.ic_placeholder_square);
        holder.name_tv.setText(item.getGoods_name());

        // The box carries its current position as a tag, so the watcher writes to whichever row
        // the view shows now rather than the row it was first built for.
        holder.evaluate_et.setTag(position);
        holder.evaluate_et.clearFocus();
        holder.evaluate_et.setText(evaluateTexts.get(position));

        final EditText evaluateEt = holder.evaluate_et;
        holder.evaluate_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the text in two places: the map that refills the box on rebind, and the
                // item's content field.
                Integer tag = (Integer) evaluateEt.getTag();
                evaluateTexts.put(tag, s.toString());
                reviewList.get(tag).setContent(s.toString());
            }
        });

        final List<String> img_list = reviewList.get(position).getImg_list();
        // A new image adapter is built on every bind and given this item's image list.
        final EvaluateImageAdapter imageAdapter = new EvaluateImageAdapter(context);
        imageAdapter.setData(img_list);
        holder.evaluate_img_gv.setAdapter(imageAdapter);
        imageAdapter.setOnItemListener(new EvaluateImageAdapter.EvaluateImageListener() {
            @Override
            public void delete(String path) {
                // Removes by value, so only the first matching path goes; the grid then gets the
                // list again and is redrawn.
                img_list.remove(path);
                refreshImageGrid(imageAdapter, img_list);
            }

            @Override
            public void onItemClick(String img, int position) {
                List<String> shows = new ArrayList<>();
                shows.add(img);
                showPictures(shows, position);
            }
        });
        holder.choose_image_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.addGoodImg(position);
                }
            }
        });
        // Only the last row shows the publish bar; with 3 items, position 2 shows it and positions
        // 0 and 1 hide it.
        if (position == reviewList.size() - 1) {
            holder.addreview_ll.setVisibility(View.VISIBLE);
        } else {
            holder.addreview_ll.setVisibility(View.GONE);
        }
        holder.publish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // Publishing sends the comments id of the item bound to this row.
                    actionListener.addReview(reviewList.get(position).getComments_id());
                }
            }
        });
        return convertView;
    }

    private void refreshImageGrid(EvaluateImageAdapter adapter, List<String> imgs) {
        adapter.setData(imgs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the viewer on first use and reuses it afterwards; the context must be an Activity or
     * the cast throws ClassCastException.
     */
    public void showPictures(List<String> list, int position) {
        if (pictureDisplay == null) {
            pictureDisplay = new PictureDisPlay((Activity) context);
        }
        pictureDisplay.setImgList(list);
        pictureDisplay.display(position);
    }

    public void setActionListener(ReviewActionListener listener) {
        this.actionListener = listener;
    }

    class Holder {
        @BindView(R.id.img_iv)
        ImageView img_iv;
        @BindView(R.id.name_tv)
        TextView name_tv;
        @BindView(R.id.evaluate_et)
        ForbidEmojiEditText evaluate_et;
        @BindView(R.id.evaluate_img_gv)
        MyGridview evaluate_img_gv;
        @BindView(R.id.choose_image_ll)
        LinearLayout choose_image_ll;
        @BindView(R.id.addreview_ll)
        RelativeLayout addreview_ll;
        @BindView(R.id.publish_tv)
        TextView publish_tv;

        public Holder(View v) {
            ButterKnife.bind(this, v);
            v.setTag(this);
        }
    }

    /**
     * Implemented by the host screen: addGoodImg receives the row position whose picture picker
     * was tapped, and addReview receives the comments id to publish.
     */
    public interface ReviewActionListener {
        void addGoodImg(int position);

        void addReview(String comments_id);
    }
}

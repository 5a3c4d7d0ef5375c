/*
 * Turns a list of goods beans, held by reference, into the rows of a review form, so whatever the
 * user types, ticks or deletes lands in the same beans the caller later reads back. Each getView
 * call rebinds a recycled row from scratch: goods image and name, the goods star bar, the text
 * box, the anonymous box and an image grid built over the bean's own image list. The shop service
 * block is shown only on the last row. Service scores are kept here in serviceLevels, so a rebound
 * last row redraws them. The list and the listener must be set before rows are bound.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.comments.EvaluateGoodInfoBean;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.PictureDisPlay;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.StarLinearLayout;

import java.util.List;

/**
 * 发表评价（CommentsActivity）：每个待评商品一行，可打星、写内容、加图片、选匿名；
 * 最后一行下面是店铺的三项服务评分和发表按钮。
 * <p>
 * Typed text, the anonymous tick and image deletions are written straight into the beans; stars,
 * added images, service scores and publishing go to the {@link CommentActionListener}.
 */
public class AddCommentsAdapter extends BaseAdapter {
    /**
     * 平台自营店铺，服务评分项为快递包装、运货速度、配送员服务态度
     */
    private static final String PLATFORM_STORE_ID = "400";

    /**
     * Used for inflating rows, for building each row's image adapter and, cast to Activity, for
     * the picture viewer.
     */
    private Context context;
    private List<EvaluateGoodInfoBean.ListBean> evaluateList;
    private CommentActionListener actionListener;
    /**
     * Null until the first image tap; from then on the same viewer serves the images of every row.
     */
    private PictureDisPlay pictureDisplay;
    private String merchantType;
    private String orderSource;
    /**
     * 服务评分，下标为类型：1 服务态度，2 物流服务，3 描述相符；0 表示未评
     */
    private int[] serviceLevels = new int[4];

    public AddCommentsAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Keeps the list reference; callers call notifyDataSetChanged after changing it.
     */
    public void setEvaluateList(List<EvaluateGoodInfoBean.ListBean> evaluateList) {
        this.evaluateList = evaluateList;
    }

    /**
     * 所评店铺的 store_id，决定服务评分各项的名称
     */
    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    /**
     * 订单来源（commentsOrReview 返回的 order_status）。Kept with the rows; nothing shown depends
     * on it.
     */
    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    @Override
    public int getCount() {
        return evaluateList == null ? 0 : evaluateList.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_comments, parent, false);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final EvaluateGoodInfoBean.ListBean item = evaluateList.get(position);

        LoadImage.load(holder.goodsIv, item.getGoods_img(), R.mipmap.ic_placeholder_square);
        holder.goodsNameTv.setText(item.getGoods_name());

        // The bar shows the bean's star, but a change only goes to the listener; nothing here
        // writes it into the bean, so the star survives a rebind only if the listener stores it
        // there.
        holder.goodsSl.setScore(item.getGoods_star());
        holder.goodsSl.setChangeListener(new StarLinearLayout.ScoreChangeListener() {
            @Override
            public void onScoreChanged(int index) {
                if (actionListener != null) {
                    actionListener.setStar(position, index);
                }
            }
        });

        // 先换 tag 再填字，监听器按 tag 写回对应的商品
        holder.contentEt.setTag(position);
        // setText fires the shared TextWatcher, which writes the text back into this row's bean
        // because the tag was already switched; with the old tag, this row's text would be copied
        // into the previous row's bean.
        holder.contentEt.setText(item.getContent());

        // After binding, the bean always holds "0" or "1", and a missing flag reads as unticked.
        if (item.getIs_anonymous() == null) {
            item.setIs_anonymous("0");
        }
        // The old listener is detached first; otherwise setChecked would fire it and overwrite the
        // anonymous flag of the bean this view showed before.
        holder.anonymousCb.setOnCheckedChangeListener(null);
        holder.anonymousCb.setChecked("1".equals(item.getIs_anonymous()));
        holder.anonymousCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setIs_anonymous(isChecked ? "1" : "0");
            }
        });

        // The grid works on the bean's own list, so a delete removes the path from the bean too.
        final List<String> imgList = item.getImg_list();
        // A fresh image adapter per bind keeps a recycled grid from showing or deleting images of
        // another row.
        final EvaluateImageAdapter imageAdapter = new EvaluateImageAdapter(context);
        imageAdapter.setData(imgList);
        imageAdapter.setOnItemListener(new EvaluateImageAdapter.EvaluateImageListener() {
            @Override
            public void delete(String path) {
                imgList.remove(path);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(String path, int index) {
                // Opens the viewer on this row's whole list at the tapped index.
                showPictures(imgList, index);
            }
        });
        holder.imgGv.setAdapter(imageAdapter);
        holder.addImgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.addGoodImg(position);
                }
            }
        });

        // 只有最后一行带店铺评分和发表按钮
        if (position == evaluateList.size() - 1) {
            holder.serviceLl.setVisibility(View.VISIBLE);
            bindServiceStars(holder);
        } else {
            holder.serviceLl.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Labels, scores and listeners are all reset on each bind, because the view now showing the
     * last row may have been recycled from another row. Each of the three label slots switches
     * between two strings, depending on whether merchantType equals the platform id.
     */
    private void bindServiceStars(Holder holder) {
        boolean platform = PLATFORM_STORE_ID.equals(merchantType);
        holder.serviceTvs[1].setText(platform ? R.string.comment_star_package : R.string.comment_star_attitude);
        holder.serviceTvs[2].setText(platform ? R.string.comment_star_speed : R.string.comment_star_logistics);
        holder.serviceTvs[3].setText(platform ? R.string.comment_star_courier : R.string.comment_star_describe);
        for (int type = 1; type <= 3; type++) {
            // Copied into a final local so each anonymous listener keeps its own type, 1, 2 or 3.
            final int serviceType = type;
            // Redraws the stored score, which stays 0 until the user picks a star.
            holder.serviceSls[type].setScore(serviceLevels[type]);
            holder.serviceSls[type].setChangeListener(new StarLinearLayout.ScoreChangeListener() {
                @Override
                public void onScoreChanged(int index) {
                    // Stored before the callback, so a later rebind shows the new score even with
                    // no listener set.
                    serviceLevels[serviceType] = index;
                    if (actionListener != null) {
                        actionListener.setServiceStar(serviceType, index);
                    }
                }
            });
        }
        holder.publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.publish();
                }
            }
        });
    }

    /**
     * The viewer needs an Activity context; it is created once and reused.
     */
    private void showPictures(List<String> list, int position) {
        if (pictureDisplay == null) {
            pictureDisplay = new PictureDisPlay((Activity) context);
        }
        // The list is handed over again on every tap, because one viewer is shared by all rows.
        pictureDisplay.setImgList(list);
        pictureDisplay.display(position);
    }

    class Holder {
        ImageView goodsIv;
        TextView goodsNameTv;
        StarLinearLayout goodsSl;
        EditText contentEt;
        CheckBox anonymousCb;
        MyGridview imgGv;
        View addImgLl;
        View serviceLl;
        /**
         * Both arrays are sized 4 so that indexes 1 to 3 match the service type numbers; slot 0
         * stays null.
         */
        TextView[] serviceTvs = new TextView[4];
        StarLinearLayout[] serviceSls = new StarLinearLayout[4];
        TextView publishTv;

        Holder(View v) {
            goodsIv = (ImageView) v.findViewById(R.id.add_comment_goods_iv);
            goodsNameTv = (TextView) v.findViewById(R.id.add_comment_goods_name_tv);
            goodsSl = (StarLinearLayout) v.findViewById(R.id.add_comment_goods_sl);
            contentEt = (EditText) v.findViewById(R.id.add_comment_content_et);
            anonymousCb = (CheckBox) v.findViewById(R.id.add_comment_anonymous_cb);
            imgGv = (MyGridview) v.findViewById(R.id.add_comment_img_gv);
            addImgLl = v.findViewById(R.id.add_comment_add_img_ll);
            serviceLl = v.findViewById(R.id.add_comment_service_ll);
            serviceTvs[1] = (TextView) v.findViewById(R.id.add_comment_service1_tv);
            serviceTvs[2] = (TextView) v.findViewById(R.id.add_comment_service2_tv);
            serviceTvs[3] = (TextView) v.findViewById(R.id.add_comment_service3_tv);
            serviceSls[1] = (StarLinearLayout) v.findViewById(R.id.add_comment_service1_sl);
            serviceSls[2] = (StarLinearLayout) v.findViewById(R.id.add_comment_service2_sl);
            serviceSls[3] = (StarLinearLayout) v.findViewById(R.id.add_comment_service3_sl);
            publishTv = (TextView) v.findViewById(R.id.add_comment_publish_tv);
            // 一个输入框只挂一个监听，按当前 tag 写回那一行的商品
            contentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The tag is the position set in getView. It is null before the first bind,
                    // and the size check drops a position left over after the list shrank.
                    Object tag = contentEt.getTag();
                    if (tag != null && evaluateList != null && (Integer) tag < evaluateList.size()) {
                        evaluateList.get((Integer) tag).setContent(s.toString());
                    }
                }
            });
            // Lets getView get the holder back from a recycled view.
            v.setTag(this);
        }
    }

    /**
     * 评价页的操作回调
     */
    public interface CommentActionListener {
        /**
         * 商品打星
         */
        void setStar(int position, int star);

        /**
         * 给第 position 个商品加图片
         */
        void addGoodImg(int position);

        /**
         * 店铺服务评分：type 1 服务态度，2 物流服务，3 描述相符
         */
        void setServiceStar(int type, int level);

        /**
         * 发表
         */
        void publish();
    }
}

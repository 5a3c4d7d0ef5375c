/*
 * Displays a score from 0 to 5 as five star images, lighting stars in proportion to the score. The
 * constructor reads the margin, clickability and starting score from XML, builds the stars and
 * then applies the score, so addStars must run first. When clickable, tapping star n sets the
 * score to n and notifies the listener.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarix.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class StarLinearLayout extends LinearLayout implements View.OnClickListener{

    private int starMargin = 10;

    /**
     * Stays 5 when the view is created without attributes; with attributes the XML value defaults
     * to 0.
     */
    private float score=5;
    private List<ImageView> stars=new ArrayList<>();
    private boolean clickable;
    ScoreChangeListener changeListener;




    public StarLinearLayout(Context context) {
        this(context,null);
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs!=null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.star);
            starMargin=(int)a.getDimension(0,10);
            clickable=a.getBoolean(1,false);
            score=a.getFloat(2, 0f);

            a.recycle();
        }
        addStars();
        setScore(score);
    }

    private void addStars(){
        // One params object is shared by all five stars; weight 1 splits the row width equally
        // among them.
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight=1f;
        params.rightMargin=starMargin;
        for (int i=0;i<5;i++){
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.mipmap.star_light);
            stars.add(imageView);
            this.addView(imageView,params);
            imageView.setOnClickListener(this);
        }
    }

    public void setScore(float s){
        // Out-of-range scores become 0 rather than being clamped to the nearest bound.
        if (s<0f|| s>5f){
            s=0f;
        }
        score = s;
        // Counts half-stars: 3.7 gives 37 / 5 = 7, so setStar lights three stars plus one for the
        // odd half, four in all; 3.4 gives 6 and lights three.
        int index = (int) (s*10)/(5);
        setStar(index);
    }

    public float getScore() {
        return score;
    }

    private void setStar(int index){
        int i=0;
        for (;i<index/2;i++){
            stars.get(i).setImageResource(R.mipmap.star_light);
        }
        // No half image is used; an odd half count lights the next star fully, and since index is
        // at most 10 the position stays within the five stars.
        if (index%2>0){
            stars.get(i).setImageResource(R.mipmap.star_light);
            i++;
        }
        for (;i<stars.size();i++){
            stars.get(i).setImageResource(R.mipmap.star_gray);
        }
    }

    @Override
    public void onClick(View v) {
        if (stars.contains(v)&& clickable){
            int index = stars.indexOf(v);
            // Star positions 0 to 4 map to whole scores 1 to 5, and the listener receives the same
            // value.
            setScore(index+1);
            if (changeListener != null) {
                changeListener.onScoreChanged(index+1);
            }
        }

    }

    public void setChangeListener(ScoreChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface ScoreChangeListener{
      void onScoreChanged(int index);
    }


}

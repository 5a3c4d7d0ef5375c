/*
 * A shopping cart screen that hosts a FragmentContainer and drives its edit mode from the title
 * bar's right button. onInit reads "is_our" (default false), hands it to the fragment and adds the
 * fragment to R.id.container. The right button toggles between the edit and complete labels,
 * calling edit() or completeEdit() on the fragment's currentF. The label text itself holds the
 * mode, so setRightTitleVisible and right() change which branch the next click takes.
 */
package com.sylarix.merchant.controller.car;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseFragmentActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 购物车
 */
public class CarActivity extends BaseFragmentActivity {

    @BindView(id = R.id.container)
    private RelativeLayout relativeLayout;

    public FragmentContainer carFragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_car);
    }

    private boolean isOur = false;

    @Override
    public void onInit() {
        super.onInit();
        initTitle();
        Intent intent = getIntent();
        if (intent != null) {
            isOur = intent.getBooleanExtra("is_our", false);
        }
        carFragment = new FragmentContainer();
        // Set before the transaction so the fragment has the flag when it is attached.
        carFragment.isOur = isOur;
        getSupportFragmentManager().beginTransaction().add(R.id.container, carFragment).commit();
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.shopping_cart));
    }

    public void setRightTitleVisible(boolean visible) {
        // Showing the button always resets it to the edit label, so the next click enters edit
        // mode.
        if (visible) {
            mRightTitle.setVisibility(View.VISIBLE);
            mRightTitle.setText(getString(R.string.edit));
        } else {
            mRightTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void rightClick(View v) {
        super.rightClick(v);
        // Clicks do nothing while the fragment has no currentF.
        if (carFragment.currentF != null) {
            String edit = mRightTitle.getText().toString();
            // The mode is read from the label text, compared against the edit string.
            if (getString(R.string.edit).equals(edit)) {
                mRightTitle.setText(getString(R.string.complete));
                carFragment.currentF.edit();
            } else {
                mRightTitle.setText(getString(R.string.edit));
                carFragment.currentF.completeEdit();
            }
        }
    }

    public void right(String right) {
        // Any text other than the edit string sends the next click to the completeEdit branch.
        mRightTitle.setText(right);
    }

}

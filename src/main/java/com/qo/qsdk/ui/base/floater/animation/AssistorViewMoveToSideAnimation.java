/*
 * Builds and runs the floating ball's edge-tuck sequence and tracks whether the ball is tucked, as
 * a DEFAULT or HALF_PART state. startMoveToSideAnimation records the side and builds or reuses the
 * step list; then, on the shared handler, it marks the ball HALF_PART, sets the static
 * AssistorView.mPlace and starts the chain. clearMoveToSideAnimation undoes this and returns the
 * state to DEFAULT, which stops further steps and the delayed icon swaps, since they all check
 * HALF_PART. A config flag replaces the multi-step bounce with a single slide-and-fade step.
 */
package com.qo.qsdk.ui.base.floater.animation;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.qo.qsdk.ui.base.floater.ctrl.AssistorView;
import com.qo.qsdk.ui.base.floater.parameters.AssistorViewParameters;
import com.qo.qsdk.utils.QSDKHelper;

import java.util.ArrayList;

/**
 * Plays a chain of animations on the floating ball as it tucks into the left or right edge. Each
 * step's end calls update(), which starts the next list entry at index mNextIndex.
 */
public class AssistorViewMoveToSideAnimation {
    private static final String TAG = AssistorViewMoveToSideAnimation.class.getSimpleName();
    private AssistorView mAssistorView;
    /**
     * DEFAULT until a start's posted task runs, then HALF_PART until clearMoveToSideAnimation.
     * Start acts only in DEFAULT, while update and the delayed icon swaps act only in HALF_PART.
     */
    public AssistorPointState mAssistorPointState = AssistorPointState.DEFAULT;//全局状态
    private Activity mActivity;
    /**
     * Read only when the step list is built, so a change takes effect once the list is next
     * rebuilt, after a side change or a clear.
     */
    private boolean mDisableMoveToSideAnimation = false;
    /**
     * Shared END listener for most steps: each END advances the chain by one step through update.
     * A step with its own listener must call update itself, as translateAnimationB does.
     */
    private AnimationListenerWrapper mAnimationListenerWrapper = new AnimationListenerWrapper(new AnimationNotifier<Animation>() {
        @Override
        public void onAnimation(AnimationNotifier.AnimationState animationState, Animation animation) {
            if(AnimationNotifier.AnimationState.END==animationState){
                update(mActivity);
            }
        }
    });
    /**
     * Steps in play order, with mNextIndex pointing at the next one to start. The list is null
     * until first built and again after a clear, which forces a rebuild on the next start.
     */
    private ArrayList<Animation> mAnimationArrayList;
    private boolean mIsImageButtonPlaceRight = false;
    private int mNextIndex = 0;
    private AssistorViewParameters mParameters;

    public AssistorViewMoveToSideAnimation(AssistorView assistorView, AssistorViewParameters parameters, boolean disableMoveToSideAnimation) {
        this.mAssistorView = assistorView;
        this.mParameters = parameters;
        this.mDisableMoveToSideAnimation = disableMoveToSideAnimation;
    }


    /**
     * 只做简单的设置图片
     *
     * @param activity
     * @param imageName
     */
    private void setNormalBackgroundDrawable(Activity activity, String imageName) {
        if (null != mAssistorView) {
            mAssistorView.setNormalBackgroundDrawable(activity, imageName);
        }

    }

    /**
     * 刷新动画的
     *
     * @param activity
     */
    private void update(Activity activity) {
        // Advances only while HALF_PART. Once mNextIndex reaches the list size nothing more starts, and
        // the last step's fill keeps the view at its end position.
        if (mAssistorPointState == AssistorPointState.HALF_PART && mAnimationArrayList != null && mAnimationArrayList.size() > mNextIndex
                && mAssistorView != null) {

            mAssistorView.startAnimation(mAnimationArrayList.get(mNextIndex));
            mNextIndex++;
            return;
        }

        // Reached when the chain cannot advance. The reset runs only when the list or the view is
        // missing, so a chain that simply ran out, with the list and view still present, keeps the
        // last step's filled position and icon.
        if ((mNextIndex <= 0 || mNextIndex < mAnimationArrayList.size()) && (mAnimationArrayList == null || mAssistorView == null)) {
            clearMoveToSideAnimation();
            setNormalBackgroundDrawable(activity, mParameters.getNormalIcon());
        }
    }

    /**
     * 清除动画，并重置悬浮球的位置
     */
    public void clearMoveToSideAnimation() {
        // Does nothing unless the ball is tucked. Setting DEFAULT first means that any end
        // callback or delayed icon swap raised after this point finds DEFAULT and stops.
        if (mAssistorView != null && mAssistorPointState == AssistorPointState.HALF_PART) {
            mAssistorPointState = AssistorPointState.DEFAULT;//重置位置
            mAssistorView.clearAnimation();
            mNextIndex = 0;
            mAnimationArrayList = null;
            setAssistorPointPlaceNONE();
        }
    }

    /**
     * 将悬浮球的位置设为NONE
     */
    private void setAssistorPointPlaceNONE() {
        // mPlace is static, so this value is seen through the AssistorView class as a whole, not
        // per instance.
        AssistorView.mPlace = AssistorView.Place.NONE;
    }

    public void disableMoveToSideAnimation(boolean disableMoveToSideAnimation) {
        this.mDisableMoveToSideAnimation = disableMoveToSideAnimation;
    }

    /**
     * 初始化帧动画s
     */
    private void initAnimationArrayList() {
        // Every offset below is a fraction of the view's width as read at build time. A width of 0
        // gives steps that do not move the ball.
        mAnimationArrayList = new ArrayList<Animation>();

        float fromXDelta = 0;
        float toXDelta = 0;

        //pivotXValue 
        float pivotXValue = 0.0f;

        //initvalue 
        String slideIconA = "";
        String slideIconB = "";
        float direction = 0;//标致位
        // On the right, the scale pivots on the view's left edge (0.0), so the ball stretches
        // rightward, and the offsets are positive. The left side mirrors both.
        if (mIsImageButtonPlaceRight) {
            slideIconA = mParameters.getSlideIconRightA();
            slideIconB = mParameters.getSlideIconRightB();
            pivotXValue = 0.0f;
            direction = 1;
        } else {
            slideIconA = mParameters.getSlideIconLeftA();
            slideIconB = mParameters.getSlideIconLeftB();
            pivotXValue = 1.0f;
            direction = -1;
        }

        fromXDelta = 0;
        toXDelta = direction * mAssistorView.getWidth();

        //根据配置的值来的，如果为true的话就没有帧动画
        if (mDisableMoveToSideAnimation) {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);////使其可以控制填充效果
            animationSet.setFillAfter(true);
            animationSet.setFillBefore(true);

            Animation translateAnimation = new TranslateAnimation(0, direction * mAssistorView.getWidth() / 2, 0, 0);
            final String finalSlideIconA = slideIconA;
            // This child listener only swaps to icon A; the set's shared listener is what advances
            // the chain.
            translateAnimation.setAnimationListener(new AnimationListenerWrapper(new AnimationNotifier<Animation>() {
                @Override
                public void onAnimation(AnimationNotifier.AnimationState animationState, Animation animation) {
                    if(AnimationNotifier.AnimationState.END == animationState){
                        setNormalBackgroundDrawable(mActivity, finalSlideIconA);

                    }

                }
            }));
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(new AlphaAnimation(0f, 0.5f));
            animationSet.setAnimationListener(mAnimationListenerWrapper);
            mAnimationArrayList.add(animationSet);


        } else {//动画效果
            //scale--start
            ScaleAnimation scaleAnimation =
                    new ScaleAnimation(1.0f, 2.0f, 1.0f, 1.0f,
                            Animation.RELATIVE_TO_SELF, pivotXValue,
                            Animation.RELATIVE_TO_SELF, 0f);
            // Scales x from 1 to 2 over 200 ms. When the next step calls startAnimation on the
            // view, it replaces this scale.
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(true);

            scaleAnimation.setAnimationListener(mAnimationListenerWrapper);

            mAnimationArrayList.add(scaleAnimation);
            //scale--end
            //扩张
            TranslateAnimation translateAnimationA = new TranslateAnimation(0, fromXDelta + (toXDelta - fromXDelta) / 2.0f, 0, 0);
            // 1/27 s cast to long gives 37 ms. With a width of 80 on the right, this step moves 0
            // to 40 and the next one moves 40 to 80.
            translateAnimationA.setDuration((long) (1.0f / 27.0f * 1000.0f));
            translateAnimationA.setFillAfter(true);
            translateAnimationA.setAnimationListener(mAnimationListenerWrapper);
            mAnimationArrayList.add(translateAnimationA);


            TranslateAnimation translateAnimationB = new TranslateAnimation(fromXDelta + (toXDelta - fromXDelta) / 2.0f, toXDelta, 0, 0);
            translateAnimationB.setDuration((long) (1.0f / 27.0f * 1000.0f));
            translateAnimationB.setFillAfter(true);
            final String finalSlideIconA = slideIconA;
            // Uses its own listener instead of the shared one, so it must call update itself after
            // showing icon A.
            translateAnimationB.setAnimationListener(new AnimationListenerWrapper(new AnimationNotifier<Animation>() {
                @Override
                public void onAnimation(AnimationNotifier.AnimationState animationState, Animation animation) {
                    if(AnimationNotifier.AnimationState.END == animationState){
                        setNormalBackgroundDrawable(mActivity,finalSlideIconA);

                        update(mActivity);
                    }
                }
            }));
            mAnimationArrayList.add(translateAnimationB);

            //--压下去--

            TranslateAnimation translateAnimationC = new TranslateAnimation(toXDelta, direction * mAssistorView.getWidth() / 2.0f - direction * ((mAssistorView.getWidth() / 2.0f) / 4.0f), 0, 0);
            translateAnimationC.setDuration((long) (1.0f / 20.0f * 1000.0f));
            translateAnimationC.setFillAfter(true);
            translateAnimationC.setAnimationListener(mAnimationListenerWrapper);

            mAnimationArrayList.add(translateAnimationC);


            TranslateAnimation translateAnimationD = new TranslateAnimation(direction * mAssistorView.getWidth() / 2.0f - direction * ((mAssistorView.getWidth() / 2.0f) / 4.0f),
                    direction * mAssistorView.getWidth() / 2.0f + direction * ((mAssistorView.getWidth() / 2.0f) / 8.0f), 0, 0);
            translateAnimationD.setDuration((long) (1.0f / 20.0f * 1000.0f));
            translateAnimationD.setFillAfter(true);
            translateAnimationD.setAnimationListener(mAnimationListenerWrapper);

            mAnimationArrayList.add(translateAnimationD);

            /*AlphaAnimation**/
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);////使其可以控制填充效果
            animationSet.setFillAfter(true);
            animationSet.setFillBefore(true);
            TranslateAnimation translateAnimationE = new TranslateAnimation(direction * mAssistorView.getWidth() / 2.0f + direction * ((mAssistorView.getWidth() / 2.0f) / 8.0f),
                    direction * mAssistorView.getWidth() / 2.0f, 0, 0);
            translateAnimationE.setDuration((long) (1.0f / 20.0f * 1000.0f));
            final String finalSlideIconB = slideIconB;
            translateAnimationE.setAnimationListener(new AnimationListenerWrapper(new AnimationNotifier<Animation>() {
                @Override
                public void onAnimation(AnimationNotifier.AnimationState animationState, Animation animation) {
                    if(AnimationNotifier.AnimationState.END == animationState){
                    // 300 ms after E ends, icon B is shown, and 150 ms after that icon A returns.
                    // Each swap checks HALF_PART again, so a clear in between cancels it.
                    QSDKHelper.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mAssistorPointState == AssistorPointState.HALF_PART){
                                setNormalBackgroundDrawable(mActivity, finalSlideIconB);

                                QSDKHelper.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(mAssistorPointState == AssistorPointState.HALF_PART){
                                            setNormalBackgroundDrawable(mActivity, finalSlideIconA);
                                        }
                                    }
                                },150);

                            }
                        }
                    },300);

                }
                }
            }));
            animationSet.addAnimation(translateAnimationE);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setStartOffset(1200);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setAnimationListener(mAnimationListenerWrapper);
            mAnimationArrayList.add(animationSet);
        }

    }

    /**
     * 开启移动到侧边去的动画
     */
    public void startMoveToSideAnimation(final Activity activity,final boolean right) {
        // Stored even when the call is ignored, and used by every later callback's update and icon
        // swap.
        this.mActivity = activity;
        // Ignored while the ball is already tucked; it must be cleared back to DEFAULT first.
        if ( mAssistorPointState == AssistorPointState.DEFAULT ) {

            // A side change discards the old list, because the sign of every offset and both icons
            // depend on the side.
            if ( mIsImageButtonPlaceRight != right) {//重置状态

                mIsImageButtonPlaceRight = right;

                mAnimationArrayList = null;

                initAnimationArrayList();

            } else if(mAnimationArrayList == null){
                initAnimationArrayList();
            }

            // The state and place change on the handler, not during this call, so HALF_PART is set
            // only once the posted task runs.
            QSDKHelper.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mAssistorPointState = AssistorPointState.HALF_PART;

                    if (mIsImageButtonPlaceRight) {
                        AssistorView.mPlace = AssistorView.Place.RIGHT;
                    } else {
                        AssistorView.mPlace = AssistorView.Place.LEFT;
                    }

                    // Starts the entry at mNextIndex; the rest follow from end callbacks.
                    update(mActivity);

                }
            });

        }


    }

    /**
     * This enum class is whether the assistor point is half part.
     */
    private enum AssistorPointState {
        DEFAULT,
        HALF_PART;

        /**
         * Enum.valueOf throws IllegalArgumentException for a name that is not an exact constant
         * and NullPointerException for null.
         */
        public static AssistorPointState factory(String value) {
            return Enum.valueOf(AssistorPointState.class, value);
        }
    }

}

/*
 * Holds the settings for the floating button: icon resource names, size, start position and a move
 * threshold, each with a plain getter and setter. The static constants are separate from the
 * instance fields and are never copied into them. A new instance therefore has 0 for every number
 * and null for every name until its setters are called. AssistorView reads the normal, selected,
 * expanded and selected-expanded icon names from it when it is built.
 */
package com.qo.qsdk.ui.base.floater.parameters;

public class AssistorViewParameters {
    private static final String TAG = "AssistorViewParameters";

    /**
     * START_X and START_Y are doubles, and so are the matching instance fields and their setters.
     */
    public static final double START_X = 100;

    public static final double START_Y = 50;

    public static final int WIDTH = 60;

    public static final int HEIGHT = 60;

    /**
     * Default threshold for the move setting. Its unit is not set anywhere in the code shown.
     */
    public static final int MOVE_THRESHOLD = 5;

    // icon
    private String mNormalIcon;
    /**
     * The selected names are handed to AssistorView, but only the normal and expanded names are
     * resolved there.
     */
    private String mSelectedIcon;

    /**
     * Resolved by AssistorView as a drawable resource name into its expanded drawable.
     */
    private String mExpandedIcon;
    private String mSelectedExpandedIcon;

    /**
     * Width and height have setters and getters, but the WIDTH and HEIGHT constants do not fill
     * them.
     */
    private int mWidth;
    private int mHeight;

    private double mStartX;
    private double mStartY;

    private int mMoveThreshold;

    /**
     * The four slide icon names are stored here. They are only set and read through their
     * accessors.
     */
    private String mSlideIconLeftA;
    private String mSlideIconLeftB;

    private String mSlideIconRightA;
    private String mSlideIconRightB;

    /**
     * Read and written through getFloatButtonFlashImage and setFloatButtonFlashImage, whose names
     * differ from the field name.
     */
    private String mAssistorFlashImage;

    private String mDefaultIcon;

    /**
     * Sets nothing, so callers must call the setters before any value is meaningful.
     */
    public AssistorViewParameters() {
    }


    public void setStartX(double startX) {
        mStartX = startX;
    }

    public void setStartY(double startY) {
        mStartY = startY;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setMoveThreshold(int moveThreshold) {
        mMoveThreshold = moveThreshold;
    }

    public void setDefaultIcon(String icon){
        this.mDefaultIcon = icon;
    }


    public String getDefaultIcon() {
        return mDefaultIcon;
    }


    public double getStartX() {
        return mStartX;
    }

    public double getStartY() {
        return mStartY;
    }

    public int getMoveThreshold() {
        return mMoveThreshold;
    }

    /**
     * AssistorView passes this name to DynamicUtils.getDrawable. A null or unknown name resolves
     * to id 0 and gives a null drawable.
     */
    public String getNormalIcon() {
        return mNormalIcon;
    }

    public void setNormalIcon(String normalIcon) {
        mNormalIcon = normalIcon;
    }

    public String getSelectedIcon() {
        return mSelectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        mSelectedIcon = selectedIcon;
    }

    public String getExpandedIcon() {
        return mExpandedIcon;
    }

    public void setExpandedIcon(String expandedIcon) {
        mExpandedIcon = expandedIcon;
    }

    public String getSelectedExpandedIcon() {
        return mSelectedExpandedIcon;
    }

    public void setSelectedExpandedIcon(String selectedExpandedIcon) {
        mSelectedExpandedIcon = selectedExpandedIcon;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getSlideIconLeftA() {
        return mSlideIconLeftA;
    }

    public void setSlideIconLeftA(String slideIconLeftA) {
        mSlideIconLeftA = slideIconLeftA;
    }

    public String getSlideIconLeftB() {
        return mSlideIconLeftB;
    }

    public void setSlideIconLeftB(String slideIconLeftB) {
        mSlideIconLeftB = slideIconLeftB;
    }

    public String getSlideIconRightA() {
        return mSlideIconRightA;
    }

    public void setSlideIconRightA(String slideIconRightA) {
        mSlideIconRightA = slideIconRightA;
    }

    public String getSlideIconRightB() {
        return mSlideIconRightB;
    }

    public void setSlideIconRightB(String slideIconRightB) {
        mSlideIconRightB = slideIconRightB;
    }

    public String getFloatButtonFlashImage() {
        return mAssistorFlashImage;
    }

    public void setFloatButtonFlashImage(String assistorFlashImage) {
        mAssistorFlashImage = assistorFlashImage;
    }
}

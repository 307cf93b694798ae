package com.selsaria.book.noverls;

public final class R$attr {
   /**
    * alphaChannelText (2130772053) is one above alphaChannelVisible (2130772052), the reverse of
    * their listed order, so an ID cannot be worked out from its position in this list.
    */
   public static final int alphaChannelText = 2130772053;
   public static final int alphaChannelVisible = 2130772052;
   public static final int animationDuration = 2130771990;
   public static final int background = 2130771986;
   public static final int behindOffset = 2130772039;
   public static final int behindScrollScale = 2130772041;
   public static final int behindWidth = 2130772040;
   public static final int centered = 2130772027;
   public static final int closedHandle = 2130771997;
   public static final int color = 2130771973;
   public static final int colorPickerBorderColor = 2130772055;
   public static final int colorPickerSliderColor = 2130772054;
   public static final int columnCount = 2130771974;
   public static final int content = 2130771993;
   public static final int decreaseButton = 2130772003;
   public static final int degreeDelta = 2130771987;
   public static final int fadeDegree = 2130772047;
   public static final int fadeEnabled = 2130772046;
   public static final int fillColor = 2130772028;
   public static final int handle = 2130771992;
   public static final int iconTextMargin = 2130771975;
   public static final int idleTimeout = 2130772002;
   public static final int increaseButton = 2130772004;
   public static final int itemHeight = 2130771976;
   /**
    * The four item margins are numbered Left 2130771977, Top 2130771978, Right 2130771979, Bottom
    * 2130771980, which differs from the alphabetical order shown here.
    */
   public static final int itemMarginBottom = 2130771980;
   public static final int itemMarginLeft = 2130771977;
   public static final int itemMarginRight = 2130771979;
   public static final int itemMarginTop = 2130771978;
   public static final int linearFlying = 2130771994;
   public static final int logoDrawable = 2130771988;
   public static final int max = 2130771984;
   public static final int min = 2130771983;
   public static final int mode = 2130772036;
   public static final int openedHandle = 2130771996;
   public static final int orientation = 2130772056;
   public static final int overFlipMode = 2130772057;
   public static final int padding = 2130772034;
   public static final int pageColor = 2130772029;
   public static final int position = 2130771991;
   public static final int positivePoleHeight = 2130771972;
   public static final int positivePoleWidth = 2130771971;
   public static final int progress = 2130771985;
   public static final int progressBarBg = 2130771981;
   public static final int progressBarFg = 2130771982;
   /**
    * The 19 ptr-prefixed names hold the unbroken run 2130772005 to 2130772023. It runs from
    * ptrRefreshableViewBackground at the bottom to ptrDrawableBottom at the top, with the names
    * scattered out of numeric order in this listing.
    */
   public static final int ptrAdapterViewBackground = 2130772021;
   public static final int ptrAnimationStyle = 2130772017;
   public static final int ptrDrawable = 2130772011;
   public static final int ptrDrawableBottom = 2130772023;
   public static final int ptrDrawableEnd = 2130772013;
   public static final int ptrDrawableStart = 2130772012;
   public static final int ptrDrawableTop = 2130772022;
   public static final int ptrHeaderBackground = 2130772006;
   public static final int ptrHeaderSubTextColor = 2130772008;
   public static final int ptrHeaderTextAppearance = 2130772015;
   public static final int ptrHeaderTextColor = 2130772007;
   public static final int ptrListViewExtrasEnabled = 2130772019;
   public static final int ptrMode = 2130772009;
   public static final int ptrOverScroll = 2130772014;
   public static final int ptrRefreshableViewBackground = 2130772005;
   public static final int ptrRotateDrawableWhilePulling = 2130772020;
   public static final int ptrScrollingWhileRefreshingEnabled = 2130772018;
   public static final int ptrShowIndicator = 2130772010;
   public static final int ptrSubHeaderTextAppearance = 2130772016;
   public static final int radius = 2130772030;
   public static final int selectorDrawable = 2130772049;
   public static final int selectorEnabled = 2130772048;
   public static final int shadowDrawable = 2130772044;
   public static final int shadowWidth = 2130772045;
   public static final int showDialogTitle = 2130772050;
   public static final int showSelectedColorInList = 2130772051;
   public static final int snap = 2130772031;
   public static final int spinnerDrawable = 2130771989;
   public static final int strokeColor = 2130772032;
   public static final int strokeWidth = 2130772033;
   public static final int textBold = 2130771970;
   /**
    * textColor, textSize and textBold take the three lowest values, 2130771968, 2130771969 and
    * 2130771970.
    */
   public static final int textColor = 2130771968;
   public static final int textSize = 2130771969;
   public static final int touchModeAbove = 2130772042;
   public static final int touchModeBehind = 2130772043;
   public static final int transitionDrawable = 2130771998;
   public static final int transitionDrawableLength = 2130771999;
   public static final int transitionTextColorDown = 2130772001;
   public static final int transitionTextColorUp = 2130772000;
   public static final int unIndicateCircleType = 2130772035;
   public static final int viewAbove = 2130772037;
   public static final int viewBehind = 2130772038;
   /**
    * The three vpi-prefixed names follow straight after the ptr run: Title 2130772024, Tab
    * 2130772025, Circle 2130772026.
    */
   public static final int vpiCirclePageIndicatorStyle = 2130772026;
   public static final int vpiTabPageIndicatorStyle = 2130772025;
   public static final int vpiTitlePageIndicatorStyle = 2130772024;
   public static final int weight = 2130771995;

   /**
    * Instances carry no state. Every field is static, so reading one through the class name needs
    * no object.
    */
   public R$attr() {
   }
}

/*
 * Draws a TextView's background as a GradientDrawable built from a stroke, a fill, a shape or
 * corner radii and an optional linear gradient, and styles its text with spans for an inline icon,
 * a colored range, a text gradient, an underline, bold, size, blur and clickable ranges. The
 * constructor reads every setting from XML attributes into fields and then calls refreshStyle,
 * which rebuilds the background and re-applies the field-driven spans. The public setters change
 * one field and call refreshStyle again. The span methods wrap either a fresh SpannableString
 * copied from getText() or the shared mSpannableString once resetSpannableString has created it,
 * then pass the result back to setText.
 */
package com.melmetor.elvatix.ui.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melmetor.elvatix.R;
import com.melmetor.elvatix.utils.ScreenUtils;

/**
 * 自定义控件
 * <p>
 * 描述：继承TextView，可以实现下列功能：
 * <p>
 * <建议使用流程一>
 * <p>
 * 1 不需要对文字进行操作，作为普通的TextView使用
 * <p>
 * 2 通过xml配置，实现所有设置，此时，都在一个textview里面设置，在一些情况下会出现冲突。
 * <p>
 * <p>
 * <建议使用流程二>
 * <p>
 * 1 不需要对文字进行操作，作为普通的TextView使用
 * <p>
 * 2 在xml配置中，配置一些公有信息：例如背景边框，背景颜色，文字颜色等等
 * <p>
 * 3 需要对文字进行操作，例如字号大小，局部粗体，局部颜色等等，在代码中进行设置
 * <p>
 * 4 还可以对图标进行一些操作，包括插入图标，更换图标，图片着色等等
 * <p>
 * <p>
 * <建议使用流程三>
 * <p>
 * 1 在xml中，进行配置
 * <p>
 * 2 在代码中，进行一些操作。
 * <p>
 * 3 进行多次点击操作与刷新，避免出现冲突
 * <p>
 * <p>
 * <p>
 * - 边框
 * <p>
 * - 颜色渐变
 * <p>
 * - 颜色
 * <p>
 * - 圆角弧度
 * <p>
 * - 图标插入
 * <p>
 * - 文字颜色
 * <p>
 * - 局部文字字体颜色
 * <p>
 * - 普通文字渐变
 * <p>
 * - 字号调整
 * <p>
 * - 局部文字模糊效果
 * <p>
 * - 局部文字粗体
 * <p>
 * - 局部文字可点击操作(+下划线)
 */
public class PublicTextView extends TextView {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 全局的SpannableString文字
     */
    SpannableString mSpannableString;

    /**
     * 边框模式
     */
    private int borderMode;

    /**
     * 圆角弧度
     */
    private int radius;

    /**
     * 边框粗细
     */
    private int borderWidth;

    /**
     * 边框颜色
     */
    private int borderColor;

    /**
     * 填充的背景色
     */
    private int solidColor;

    /**
     * 四个角的弧度
     */
    private int roundRectTopLeftRadius, roundRectTopRightRadius, roundRectBottomLeftRadius, roundRectBottomRightRadius;

    /**
     * 图标
     */
    private int icon;

    /**
     * 图标所在位置下标
     */
    private int iconIndex;

    /**
     * 图标着色
     */
    private int iconColor;

    /**
     * 图标大小
     */
    private int iconWidth, iconHeight;

    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * 文字颜色作用范围的起止位置
     */
    private int textColorStart, textColorEnd;

    /**
     * 背景颜色渐变方向
     */
    private int bgGradientOrientation;

    /**
     * 背景颜色渐变起始颜色：中心颜色：结束颜色
     */
    private int bgGradientStartColor, bgGradientCenterColor, bgGradientEndColor;

    /**
     * 是否开启字体渐变功能
     */
    private boolean textGradientEnable;

    /**
     * 文字渐变起始颜色，结束颜色
     */
    private int textGradientStartColor, textGradientEndColor;

    /**
     * 是否显示下划线
     */
    private boolean isShowUnderLine;

    /**
     * 是否选中
     */
    private boolean isSelected;

    /**
     * 构造方法
     */
    public PublicTextView(Context context) {
        // With null attributes, every field takes the default given in the three-argument
        // constructor, so no icon and no gradient are drawn.
        this(context, null);
    }

    /**
     * 构造方法
     */
    public PublicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     */
    public PublicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // Each default below is also the "off" value that refreshStyle tests for, so an attribute
        // left out of the XML disables its step.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.PublicTextView);
        if (array != null) {
            // Mode 0, or any value other than 1, 2 or 3, leaves the drawable a plain rectangle
            // with square corners.
            borderMode = array.getInt(R.styleable.PublicTextView_public_PublicTextView_borderMode, 0);
            radius = array.getDimensionPixelSize(R.styleable.PublicTextView_public_PublicTextView_radius, 0);
            borderWidth = array.getDimensionPixelSize(R.styleable.PublicTextView_public_PublicTextView_borderWidth, 0);
            // With the default width of 0 and a transparent color, setStroke draws no visible
            // border.
            borderColor = array.getColor(R.styleable.PublicTextView_public_PublicTextView_borderColor, Color.parseColor("#00000000"));
            solidColor = array.getColor(R.styleable.PublicTextView_public_PublicTextView_solidColor, 0);

            // 四个角的角度单独设置
            roundRectTopLeftRadius = array.getDimensionPixelSize(R.styleable.PublicTextView_public_PublicTextView_topLeftRadius, 0);
            roundRectTopRightRadius = array.getDimensionPixelSize(R.styleable.PublicTextView_public_PublicTextView_topRightRadius, 0);
            roundRectBottomLeftRadius = array.getDimensionPixelSize(R.styleable.PublicTextView_public_PublicTextView_bottomLeftRadius, 0);
            roundRectBottomRightRadius = array.getDimensionPixelSize(R.styleable.PublicTextView_public_PublicTextView_bottomRightRadius, 0);

            // -1 marks "no icon"; refreshStyle runs the icon step only when a real resource id is
            // set here or through insertIcon.
            icon = array.getResourceId(R.styleable.PublicTextView_public_PublicTextView_icon, -1);
            iconIndex = array.getInt(R.styleable.PublicTextView_public_PublicTextView_iconIndex, 0);
            // -1 means "no tint"; refreshStyle applies the color filter only for any other value.
            iconColor = array.getColor(R.styleable.PublicTextView_public_PublicTextView_iconColor, -1);
            iconWidth = array.getDimensionPixelSize(R.styleable.PublicTextView_public_PublicTextView_iconWidth, 0);
            iconHeight = array.getDimensionPixelSize(R.styleable.PublicTextView_public_PublicTextView_iconHeight, 0);

            textColor = array.getColor(R.styleable.PublicTextView_public_PublicTextView_textColor, 0);

            // Start and end are character offsets into the text. With both left at 0, a set
            // textColor covers an empty range.
            textColorStart = array.getInt(R.styleable.PublicTextView_public_PublicTextView_textColorStart, 0);
            textColorEnd = array.getInt(R.styleable.PublicTextView_public_PublicTextView_textColorEnd, 0);

            // -1 turns the background gradient off. Values 0 to 7 select a direction in
            // refreshStyle's switch.
            bgGradientOrientation = array.getInt(R.styleable.PublicTextView_public_PublicTextView_BgGradientOrientation, -1);

            bgGradientStartColor = array.getInt(R.styleable.PublicTextView_public_PublicTextView_BgGradientStartColor, 0);
            // A center color of -1 makes refreshStyle build a two-color array instead of a
            // three-color one.
            bgGradientCenterColor = array.getInt(R.styleable.PublicTextView_public_PublicTextView_BgGradientCenterColor, -1);
            bgGradientEndColor = array.getInt(R.styleable.PublicTextView_public_PublicTextView_BgGradientEndColor, 0);

            textGradientEnable = array.getBoolean(R.styleable.PublicTextView_public_PublicTextView_textGradientEnable, false);
            textGradientStartColor = array.getColor(R.styleable.PublicTextView_public_PublicTextView_textGradientStartColor, 0);
            textGradientEndColor = array.getColor(R.styleable.PublicTextView_public_PublicTextView_textGradientEndColor, 0);

            isShowUnderLine = array.getBoolean(R.styleable.PublicTextView_public_PublicTextView_isShowUnderLine, false);

            isSelected = array.getBoolean(R.styleable.PublicTextView_public_PublicTextView_selected, false);

            // The TypedArray is recycled only after every value has been copied into fields,
            // because refreshStyle reads the fields, not the array.
            array.recycle();
        }

        // 首次遇到刷新边框
        refreshStyle();
        // This runs after refreshStyle, so the selected state from XML is applied to a view whose
        // background and text are already built.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setSelected(isSelected);
    }

    /**
     * 插入小icon（不支持多种着色）
     */
    public void insertIcon(int iconIndex, int icon, int color) {
        // Uses a 15 by 15 size, each value passed through ScreenUtils.dp2px with the view's
        // context.
        insertIcon(iconIndex, icon, color, ScreenUtils.dp2px(mContext, 15.0f), ScreenUtils.dp2px(mContext, 15.0f));
    }

    /**
     * 插入小icon（不支持多种着色）
     */
    public void insertIcon(int iconIndex, int icon, int color, int iconWidth, int iconHeight) {
        // The arguments are stored in fields rather than applied directly, because refreshStyle
        // builds the ImageSpan from these fields on every later refresh.
        this.iconIndex = iconIndex;
        this.icon = icon;
        this.iconColor = color;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        // The icon inserted before is replaced, not kept beside the new one.
        removeSpans(MyImageSpan.class);

        // refreshStyle places the new icon span over the single character at iconIndex. For text
        // "AB" with index 0, the icon covers 'A'.
        refreshStyle();
    }

    /**
     * 刷新样式
     */
    public void refreshStyle() {
        // 创建背景
        GradientDrawable drawable = new GradientDrawable();

        /***1***** 普通属性 */

        // 边框，边框颜色
        drawable.setStroke(borderWidth, borderColor);

        // 设置实心的背景色
        if (solidColor != 0) {
            // A solid color of 0 skips setColor and leaves the drawable unfilled. When a gradient
            // is set, the setColors call below replaces any fill set here.
            drawable.setColor(solidColor);
        }

        // 圆角矩形/圆形
        if (borderMode == 1) {
            // OVAL ignores radius and the per-corner radii; the shape follows the view's bounds.
            drawable.setShape(GradientDrawable.OVAL);
        } else if (borderMode == 2) {
            // In mode 2 one radius is applied to all four corners.
            drawable.setCornerRadius(radius);
        } else if (borderMode == 3) {
            // GradientDrawable expects four x,y pairs in the order top-left, top-right,
            // bottom-right, bottom-left. Each pair repeats one value, so every corner is circular.
            drawable.setCornerRadii(new float[]{
                    roundRectTopLeftRadius, roundRectTopLeftRadius,     /** top左上角 */
                    roundRectTopRightRadius, roundRectTopRightRadius,   /** top右上角 */
                    roundRectBottomRightRadius, roundRectBottomRightRadius, /** 底部右下角 */
                    roundRectBottomLeftRadius, roundRectBottomLeftRadius    /** 底部左下角 */
            });
        }

        /***2***** 背景颜色渐变 */
        if (bgGradientOrientation != -1) {
            // 设置默认颜色的渐变方向
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;

            // 根据方向，设置渐变方向
            switch (bgGradientOrientation) {
                // Case 6 has no branch of its own: it falls to default and keeps LEFT_RIGHT, which
                // matches the "6 左到右" in setColorGradient's javadoc. Any other unlisted value also
                // gets LEFT_RIGHT.
                case 0:
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    break;
                case 1:
                    orientation = GradientDrawable.Orientation.TR_BL;
                    break;
                case 2:
                    orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                    break;
                case 3:
                    orientation = GradientDrawable.Orientation.BR_TL;
                    break;
                case 4:
                    orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                    break;
                case 5:
                    orientation = GradientDrawable.Orientation.BL_TR;
                    break;
                case 7:
                    orientation = GradientDrawable.Orientation.TL_BR;
                    break;
                default:
                    break;
            }

            // 根据是否存在中间颜色（其中若存在中间颜色，则会按顺序 - 开始颜色：中间颜色：结束颜色进行顺序）进行渐变
            int[] colors = (bgGradientCenterColor == -1) ?
                    new int[]{bgGradientStartColor, bgGradientEndColor} : new int[]{bgGradientStartColor, bgGradientCenterColor, bgGradientEndColor};

            // 设置到drawable
            drawable.setOrientation(orientation);
            // With colors set, the drawable paints the gradient inside the stroke. For start red,
            // center -1 and end blue, the array is {red, blue}.
            drawable.setColors(colors);
        }

        // 设置背景
        setBackgroundDrawable(drawable);

        /***3***** 插入小图标的使用 */
        if (icon != -1) {
            // 获取对应的小图标
            SpannableString spannableString = (mSpannableString == null) ? new SpannableString(getText()) : mSpannableString;
            // mutate() gives this drawable its own state, so the color filter and bounds set below
            // do not change other users of the same resource.
            Drawable iconDrawable = mContext.getResources().getDrawable(icon).mutate();

            // 小图标着色
            if (iconColor != -1) {
                // SRC_ATOP keeps the icon's alpha and replaces its visible pixels with iconColor,
                // so the shape is kept and recolored.
                iconDrawable.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP));
            }

            // 设置大小
            iconDrawable.setBounds(0, 0, iconWidth, iconHeight);
            // Without bounds the span would have a zero-size drawable. Here the width and height
            // come from XML or insertIcon, not from the resource's own size.
            MyImageSpan span = new MyImageSpan(iconDrawable);

            // 设置span
            spannableString.setSpan(span, iconIndex, iconIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span covers one character, so iconIndex must be less than the text length or
            // setSpan throws IndexOutOfBoundsException.
            setText(spannableString);
        }

        /***4***** 整个文字颜色的使用 */
        if (textColor != 0) {
            // Delegates to the public range method, which picks its SpannableString the same way
            // as the other steps, so this colors the configured range again on each refresh.
            setTextColor(textColorStart, textColorEnd, textColor);
        }

        /***5***** 整个文字颜色的渐变 */
        if (textGradientEnable) {
            // 获取是否已经有spannableString存在
            SpannableString spannableString = (mSpannableString == null) ? new SpannableString(getText()) : mSpannableString;

            // 添加渐变效果
            spannableString.setSpan(new LinearGradientFontSpan(textGradientStartColor, textGradientEndColor), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置到控件中去
            setText(spannableString);
        }

        /***6***** 显示下划线*/
        if (isShowUnderLine) {
            SpannableString spannableString = (mSpannableString == null) ? new SpannableString(getText()) : mSpannableString;
            // SPAN_MARK_MARK over the whole length underlines the full text as it stands now,
            // including any icon character.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_MARK_MARK);
            setText(spannableString);
        }

        // 进行刷新
        invalidate();
    }

    /**
     * 重置文字
     */
    public void resetSpannableString() {
        // 获取现有的所有样式（不会包括背景设置，选择器设置的背景都不会发生改变）
        mSpannableString = new SpannableString(getText());

        // 重置样式
        setText(mSpannableString);
    }

    /**
     * 设置是否粗体
     */
    public void setBold(int start, int end) {
        // 获取是否已经有spannableString存在
        SpannableString spannableString = (mSpannableString == null) ? new SpannableString(getText()) : mSpannableString;

        // 添加粗体
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置到控件中去
        setText(spannableString);
    }

    /**
     * 设置边框
     */
    public void setBorderColor(int colorCode) {
        // Each setter stores its value and rebuilds everything through refreshStyle. The
        // background is therefore always built from the current fields and never patched.
        this.borderColor = colorCode;
        refreshStyle();
    }

    /**
     * 设置边框模式
     */
    public void setBorderMode(int borderMode) {
        this.borderMode = borderMode;
        refreshStyle();
    }

    /**
     * 设置边框宽度
     */
    public void setBorderWidth(int width) {
        this.borderWidth = width;
        refreshStyle();
    }

    /**
     * 设置可点击事件
     */
    public void setClickSpan(int start, int end, ClickableSpan clickableSpan) {
        // 获取是否已经有spannableString存在
        SpannableString spannableString = (mSpannableString == null) ? new SpannableString(getText()) : mSpannableString;

        // 设置span
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 去掉文字点击时文字被选中的颜色
        setHighlightColor(Color.TRANSPARENT);

        // 让文字支持点击响应
        setMovementMethod(LinkMovementMethod.getInstance());

        // 设置到控件中去
        setText(spannableString);
    }

    /**
     * 设置背景渐变
     * orientation 渐变的方向：0 上到下；1 右上到左下；2 右到左；3 右下到左上；4 下到上；5 左下到右上；6 左到右；7 左上到右下
     */
    public void setColorGradient(
            int startColor,
            int centerColor,
            int endColor,
            int orientation) {
        // 设置值
        this.bgGradientOrientation = orientation;

        // Passing -1 as the orientation turns the background gradient off. Passing -1 as centerColor
        // gives a two-color gradient.
        this.bgGradientStartColor = startColor;
        // centerColor is tested against -1 only inside refreshStyle. Changing that sentinel means
        // changing both places.
        this.bgGradientCenterColor = centerColor;
        this.bgGradientEndColor = endColor;
        refreshStyle();
    }

    /**
     * 设置圆角
     */
    public void setRadius(int radius) {
        this.radius = radius;
        refreshStyle();
    }

    /**
     * 是否显示下划线
     */
    public void setShowUnderLine(boolean showUnderLine) {
        isShowUnderLine = showUnderLine;
        // Removing the old underline spans first means refreshStyle adds at most one fresh one
        // when enabled, and none when disabled. This is how false turns the underline off.
        removeSpans(UnderlineSpan.class);
        refreshStyle();
    }

    /**
     * 设置字号大小
     * <p>
     * RelativeSizeSpan 使用相对（相对字体大小）：1代表不变，0.5代表一半，2代表2倍
     */
    public void setSize(int start, int end, float size) {
        // 获取是否已经有spannableString存在
        SpannableString spannableString = (mSpannableString == null) ? new SpannableString(getText()) : mSpannableString;

        // 添加文字大小
        spannableString.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置到控件中去
        setText(spannableString);
    }

    /**
     * 设置实心背景色
     */
    public void setSolidColor(int solidColor) {
        // Passing 0 here makes refreshStyle skip setColor, so the new drawable is built with no
        // fill.
        this.solidColor = solidColor;
        refreshStyle();
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int start, int end, int colorCode) {
        // 获取是否已经有spannableString存在
        SpannableString spannableString = (mSpannableString == null) ? new SpannableString(getText()) : mSpannableString;

        // 添加文字颜色
        spannableString.setSpan(new ForegroundColorSpan(colorCode), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置到控件中去
        setText(spannableString);
    }

    /**
     * 设置文字渐变
     */
    public void setTextGradient(boolean textGradientEnable, int startColor, int endColor) {
        // 设置值
        this.textGradientEnable = textGradientEnable;
        // The old LinearGradientFontSpan spans are removed before the refresh. Otherwise the new
        // colors would sit on top of the span from an earlier refresh.
        this.textGradientStartColor = startColor;
        this.textGradientEndColor = endColor;
        removeSpans(LinearGradientFontSpan.class);

        // 刷新样式
        refreshStyle();
    }

    /**
     * Removes the spans of one kind from the text, so that refreshStyle applies that kind again
     * only as it is set now.
     */
    private void removeSpans(Class<?> kind) {
        // After resetSpannableString, this edits the shared mSpannableString in place instead of
        // copying getText(). Text set later from outside with plain setText is then not seen by
        // this or the other span methods.
        SpannableString spannableString = (mSpannableString == null) ? new SpannableString(getText()) : mSpannableString;
        for (Object span : spannableString.getSpans(0, spannableString.length(), kind)) {
            spannableString.removeSpan(span);
        }
        // Calling setText here pushes the text without the removed spans, so the refreshStyle call
        // that follows in each caller starts from text that no longer carries them.
        setText(spannableString);
    }

    /**
     * 设置文字模糊效果
     */
    public void setVague(int vagueEffectRadius, int start, int end) {
        // 获取是否已经有spannableString存在
        SpannableString spannableString = (mSpannableString == null) ? new SpannableString(getText()) : mSpannableString;

        // 添加模糊效果
        spannableString.setSpan(new MaskFilterSpan(new BlurMaskFilter(vagueEffectRadius, BlurMaskFilter.Blur.INNER)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置到控件中去
        setText(spannableString);
    }
}

/*
 * Extends Html text rendering with handling for img and span tags. For img, handleTag records the
 * source of the ImageSpan at the end of the output. On the closing tag, endImg replaces the
 * drawing with a locally cached copy of that image, scaled to the screen width. For span,
 * startSpan pushes the enclosing span's state onto openSpans, records where the text starts and
 * parses color, background color, font size and font family out of the style attribute; endSpan
 * applies those as spans over the text in between and then restores the pushed state. Attribute
 * values are read by reflection from the parser's private fields, and the handler's fields carry
 * state from one call to the next, so tags must arrive in document order with each span closed
 * after it opens.
 */
package com.talvevo.mobile_oa.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.view.Display;
import android.view.WindowManager;

import com.talvevo.mobile_oa.Tools.cy.DensityUtils;
import com.talvevo.mobile_oa.Tools.cy.ScreenUtils;
import com.welvoza.market.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;

import org.xml.sax.XMLReader;

public class MyTagHandler implements Html.TagHandler {

    /**
     * Holds the raw style attribute of the span most recently opened; it is overwritten by each
     * startSpan and cleared in endSpan.
     */
    String myAttributeText = "";//存放style属性值
    String foregroundText = "#ffffff";//存放字体颜色值
    String backgroundText = "#000000";//存放背景颜色值
    /**
     * Each flag says whether its matching string was set for the current span; endSpan adds a span
     * for a property only when its flag is true.
     */
    Boolean foregroundTextFlag = false;
    String foregroundTextString = "";//存放字体颜色值
    Boolean backgroundTextFlag = false;
    String backgroundTextString = "";//存放背景颜色值
    Boolean fontTextFlag = false;
    String fontTextString = "";//存放字体大小值
    Boolean font_familyTextFlag = false;
    String font_familyTextString = "";
    /**
     * The width and height attribute strings of the current img, reset to "0" at each endImg and
     * replaced by the bitmap's size when they are not a positive integer.
     */
    String myAttributeWidth = "0";
    String myAttributeHeight = "0";
    /**
     * This is the output offset where the current span's text begins; endSpan covers the range
     * from here to the output length at the closing tag.
     */
    int startIndex = 0;//索引值
    // The start and style of each enclosing span, innermost on top: startSpan saves them and
    // endSpan brings them back, so an outer span still gets its own style after an inner one.
    ArrayDeque<Object[]> openSpans = new ArrayDeque<Object[]>();
    /**
     * Set by handleTag before endImg runs; endImg hashes it to find the cached file and takes its
     * extension from it.
     */
    String imgURLString = "";//src值

    /**
     * endSpan scales font sizes by the actual screen area divided by the area of this reference
     * size.
     */
    int baseDPWidth = 1080;//用来处理字体大小
    int baseDPHeight = 1920;//用来处理字体大小
    /**
     * Supplies the display, resources, package name and density conversions used by endImg and
     * endSpan.
     */
    private Context context;

    public MyTagHandler(Context context) {
        this.context = context;
    }

    /**
     * Tag names are compared without regard to case; any tag other than img or span is ignored.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        //处理标签 <img>
        if (tag.toLowerCase().equals("img")) {

            //获取长度
            int len = output.length();
            //获取图片地址
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            // Both the opening and the closing call read the source of an ImageSpan covering the
            // output's last character, so one must already be there when the img tag arrives.
            String imgURL = images[0].getSource();
            this.imgURLString = imgURL;

            //判断标签
            if (opening) {
                // Opening does nothing beyond recording the source; all sizing and replacement
                // happen on the closing tag.
                startImg(tag, output, xmlReader);
            } else {
                endImg(tag, output, xmlReader);
            }
        }

        //处理标签 <span>
        if (tag.toLowerCase().equals("span")) {

            //判断标签
            if (opening) {
                startSpan(tag, output, xmlReader);
            } else {
                // Span tags must balance, since each endSpan pops the entry that its own startSpan
                // pushed.
                endSpan(tag, output, xmlReader);
            }
        }
    }

    /**
     * 开始处理img标签
     *
     * @param tag
     * @param output
     * @param xmlReader
     */
    public void startImg(String tag, Editable output, XMLReader xmlReader) {

    }

    /**
     * 结束处理img标签
     *
     * @param tag
     * @param output
     * @param xmlReader
     */
    public void endImg(String tag, Editable output, XMLReader xmlReader) {
        //获取长度
        int stopIndex = output.length();

        // Width and height are read by reflection from the parser's private fields, and these
        // names must match its internals. If they don't, the exception is logged and the image's
        // own size is used.
        myAttributeWidth = "0";
        myAttributeHeight = "0";
        try {
            //解析width和height属性
            Field elementField = xmlReader.getClass().getDeclaredField(
                    "theStack");
            // Takes the element held in the parser's theStack field and reads this img's
            // attributes from it.
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);

            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);

            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            // Attributes are stored flat, five strings each, with the name at offset 1 and the
            // value at offset 4; length counts attributes, not strings.
            String[] data = (String[]) dataField.get(atts);

            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            // For example, with width="300" as the second attribute, i=1 reads the name from
            // data[6] and the value "300" from data[9].
            for (int i = 0; i < len; i++) {
                if ("width".equals(data[i * 5 + 1])) {
                    // Only plain integers such as "300" are used; a value like "300px" or "50%"
                    // counts as absent below.
                    myAttributeWidth = data[i * 5 + 4];
                }
                if ("height".equals(data[i * 5 + 1])) {
                    myAttributeHeight = data[i * 5 + 4];
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Drawable drawable;
        // The cached file is named by Common.md5 of the source plus the text after its last dot,
        // in a folder named after the package on external storage, so a source ending "photo.jpg"
        // maps to <hash>.jpg.
        String imageName = Common.md5(imgURLString);
        String sdcardPath = Environment.getExternalStorageDirectory()
                .toString();
        String[] ss = imgURLString.split("\\.");
        String ext = ss[ss.length - 1];
        String savePath = sdcardPath + "/" + context.getPackageName() + "/"
                + imageName + "." + ext;
        // Only an image already saved on disk is swapped in; if there is no file, the output is
        // left exactly as the parser made it.
        if (new File(savePath).exists()) {
            try (FileInputStream fis = new FileInputStream(new File(savePath))) {
                //开始生成bitmap自适应的drawable
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                //只读取尺寸，返回null
                Bitmap bmp = BitmapFactory.decodeFile(savePath, opts);
                // Apart from the bounds flag, opts sets no sampling, so the second decode loads
                // the full bitmap at its original size.
                opts.inJustDecodeBounds = false;
                //再次解码获取bmp值
                try {
                    // An OutOfMemoryError leaves bmp as the null from the bounds-only pass, so the
                    // default image below is used instead.
                    bmp = BitmapFactory.decodeFile(savePath, opts);
                } catch (OutOfMemoryError e) {
                }

                if (bmp != null) {

                    int bmpWidth = bmp.getWidth();// 获得图片的宽  
                    int bmpHeight = bmp.getHeight();// 获得图片的高

                    drawable = new BitmapDrawable(context.getResources(), bmp);
                    //当width和height为0或不是整数时
                    if (!myAttributeWidth.matches("\\d+") || Integer.valueOf(myAttributeWidth) == 0) {
                        myAttributeWidth = String.valueOf(bmpWidth);
                    }

                    if (!myAttributeHeight.matches("\\d+") || Integer.valueOf(myAttributeHeight) == 0) {
                        myAttributeHeight = String.valueOf(bmpHeight);
                    }

                    // A width or height of 0 or not a plain integer, whether given or absent, was
                    // replaced above by the bitmap's own size.
                    int mWidth = Integer.valueOf(myAttributeWidth);
                    int mHeight = Integer.valueOf(myAttributeHeight);
                    Display display = ((WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay();
                    float width = display.getWidth();//手机屏幕尺寸
                    float scalex;

                    // Both branches keep the aspect ratio and end at the screen width. For
                    // example, on a 1080-pixel screen a 2160x1000 image gets scalex 0.5 and
                    // becomes 1080x500, while a 540x300 image gets scalex 2 and becomes 1080x600.
                    if (mWidth > width) {
                        scalex = width / mWidth;
                        mHeight = (int) (mHeight * scalex);

                        mWidth = (int) (mWidth * scalex);
                    } else {
                        scalex = width / mWidth;
                        mHeight = (int) (mHeight * scalex);
                        mWidth = (int) width;
                    }
                    // The ImageSpan takes its drawn size from these bounds.
                    drawable.setBounds(
                            0, 0,
                            mWidth,
                            mHeight);

                } else {
                    //图片解码失败，使用默认图片
                    drawable = context.getResources().getDrawable(R.drawable.image);
                }

                // ALIGN_BOTTOM lines the image up with the bottom of its line. The span sits on
                // the output's last character, where the parser placed the image.
                ImageSpan imageSpan = new ImageSpan(drawable,
                        ImageSpan.ALIGN_BOTTOM);
                //用本地图片替换原图片
                output.setSpan(imageSpan, stopIndex - 1, stopIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 开始处理span标签
     *
     * @param tag
     * @param output
     * @param xmlReader
     */
    public void startSpan(String tag, Editable output, XMLReader xmlReader) {
        // This saves the enclosing span's start and style before this span overwrites them. The
        // order of the values must match the indexes that endSpan reads back, and at the outermost
        // level the saved values are the initial ones.
        openSpans.push(new Object[]{startIndex, foregroundTextFlag, foregroundTextString, backgroundTextFlag,
                backgroundTextString, fontTextFlag, fontTextString, font_familyTextFlag, font_familyTextString});

        //获取开始索引
        this.startIndex = output.length();

        //分析style的值
        try {
            //分析这个标签所属的元素
            Field elementField = xmlReader.getClass().getDeclaredField(
                    "theNewElement");
            // At the opening tag the attributes come from the parser's theNewElement field, the
            // element just being started, rather than theStack as in endImg.
            elementField.setAccessible(true);
            //初始化这个元素
            Object element = elementField.get(xmlReader);
            //分析这个初始化的元素并获得“属性”参数
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            //初始化这个“属性”对象
            Object atts = attsField.get(element);
            //分析这个初始化的“属性”对象并获得data
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            //分析这个初始化的“属性”对象并获得长度
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            for (int i = 0; i < len; i++) {
                //字体颜色和背景颜色
                if ("style".equals(data[i * 5 + 1])) {
                    myAttributeText = data[i * 5 + 4];
                    String colorString = "color";

                    //"color"后面跳过一个字符，取7位的色值（含#）
                    int lastindex;
                    // lastIndexOf is case-sensitive and finds the last "color" not preceded by "-",
                    // so not the tail of "background-color". It skips one separator and takes
                    // seven characters, fewer at the end of the style, so "color:#ff0000;" gives
                    // "#ff0000". A space after the colon shifts the value.
                    lastindex = myAttributeText.lastIndexOf(colorString);
                    while (lastindex > 0 && myAttributeText.charAt(lastindex - 1) == '-') {
                        lastindex = myAttributeText.lastIndexOf(colorString, lastindex - 1);
                    }
                    // Styles of 12 characters or fewer are not searched for a color;
                    // "color:#ff0000" is 13 characters, so it qualifies.
                    if (lastindex != -1 && myAttributeText.length() > 12) {
                        foregroundTextString = myAttributeText.substring(
                                colorString.length() + lastindex + 1,
                                Math.min(colorString.length() + lastindex + 1 + 7, myAttributeText.length()));
                        foregroundTextFlag = true;
                    }

                    // Matched only in upper case, skipping two characters after the name and taking
                    // seven, fewer at the end. "BACKGROUND-COLOR: #00ff00" gives "#00ff00".
                    String backcolorString = "BACKGROUND-COLOR";
                    lastindex = myAttributeText.lastIndexOf(backcolorString);
                    if (lastindex != -1) {
                        backgroundTextString = myAttributeText.substring(
                                backcolorString.length() + lastindex + 2,
                                Math.min(backcolorString.length() + lastindex + 2 + 7, myAttributeText.length()));
                        backgroundTextFlag = true;
                    }

                    String fontString = "font-size";
                    // When font-size appears more than once, the last occurrence is the one used.
                    lastindex = myAttributeText.lastIndexOf(fontString);
                    if (lastindex != -1) {
                        // Takes two characters after one separator, fewer at the end. "font-size:14px"
                        // gives "14", while "font-size:9px" gives "9p", which endSpan cannot parse.
                        fontTextString = myAttributeText.substring(
                                fontString.length() + lastindex + 1,
                                Math.min(fontString.length() + lastindex + 1 + 2, myAttributeText.length()));
                        fontTextFlag = true;
                    }

                    String font_familyString = "font-family";
                    lastindex = myAttributeText.lastIndexOf(font_familyString);
                    if (lastindex != -1) {
                        String[] parts;
                        parts = myAttributeText.substring(lastindex).split(":");
                        if (parts.length > 1) {
                            // This takes the text after the first colon up to the first semicolon,
                            // so "font-family:serif;color:red" gives "serif", and a space after
                            // the colon stays in the name.
                            font_familyTextString = parts[1].split(";")[0];
                        }
                        // The flag is set even when there is no colon, and then the earlier family
                        // string stays in place.
                        font_familyTextFlag = true;
                    }
                }
            }

        } catch (NoSuchFieldException e) {
            // If a field lookup fails, nothing is parsed, and the span applies the style it
            // inherited from the enclosing span.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束处理span标签
     *
     * @param tag
     * @param output
     * @param xmlReader
     */
    public void endSpan(String tag, Editable output, XMLReader xmlReader) {
        //获取长度
        int stopIndex = output.length();

        //背景色处理
        if (backgroundTextFlag) {
            try {
                // Color.parseColor accepts forms such as "#rrggbb". A seven-character grab like
                // "red;fon" from "color:red;font-size" throws, and the fallback color is used
                // instead.
                BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(
                        Color.parseColor(backgroundTextString));
                // Each property gets its own span over startIndex to stopIndex;
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
                output.setSpan(bgColorSpan, startIndex, stopIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                BackgroundColorSpan bgColorSpan = new BackgroundColorSpan(
                        Color.parseColor("#ffffff"));
                //转换不成功时，设为默认白色
                output.setSpan(bgColorSpan, startIndex, stopIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        //字体颜色处理
        if (foregroundTextFlag) {
            try {
                ForegroundColorSpan fgColorSpan = new ForegroundColorSpan(
                        Color.parseColor(foregroundTextString));
                output.setSpan(fgColorSpan, startIndex, stopIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                ForegroundColorSpan fgColorSpan = new ForegroundColorSpan(
                        Color.parseColor("#000000"));
                //转换不成功时，设为默认字体颜色
                output.setSpan(fgColorSpan, startIndex, stopIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        //字体大小转换
        if (fontTextFlag) {
            try {
                // Pixel size = px2dp(value) x (screen area / (1080 x 1920)) x 8, where base is 1.0
                // on 1080x1920 and 0.25 on 540x960. A non-numeric size adds no size span.
                float fontSize = DensityUtils.px2dp(context, Integer.valueOf(fontTextString));
                int width = ScreenUtils.getScreenWidth(context);
                int height = ScreenUtils.getScreenHeight(context);
                // For example, on a 720x1280 screen base is 921600 / 2073600, about 0.444, so
                // smaller screens get proportionally smaller text.
                double base = (double) (width * height) / (baseDPHeight * baseDPWidth);

                // The product is truncated to an int pixel size.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) (fontSize * base * 8));
                output.setSpan(absoluteSizeSpan, startIndex, stopIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
        }

        //字体转换  font-family
        if (font_familyTextFlag) {
            try {
                TypefaceSpan typefaceSpan = new TypefaceSpan(font_familyTextString);
                output.setSpan(typefaceSpan, startIndex, stopIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                return;
            }

        }

        //初始化
        this.foregroundText = "#ffffff";
        // Clearing the flags makes the next span apply only its own style; an enclosing span's
        // start and style then come back.
        this.foregroundTextFlag = false;
        this.backgroundText = "#000000";
        this.backgroundTextFlag = false;
        this.fontTextFlag = false;
        this.font_familyTextFlag = false;
        this.myAttributeText = "";
        // Pops the entry pushed by the matching startSpan. A closing span with no entry makes pop
        // throw NoSuchElementException.
        Object[] outer = openSpans.pop();
        this.startIndex = (Integer) outer[0];
        this.foregroundTextFlag = (Boolean) outer[1];
        this.foregroundTextString = (String) outer[2];
        this.backgroundTextFlag = (Boolean) outer[3];
        this.backgroundTextString = (String) outer[4];
        this.fontTextFlag = (Boolean) outer[5];
        this.fontTextString = (String) outer[6];
        this.font_familyTextFlag = (Boolean) outer[7];
        this.font_familyTextString = (String) outer[8];
    }
}

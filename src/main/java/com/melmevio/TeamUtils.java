/*
 * Static helpers for an Android app, all reading shared state from AppApplication: its
 * SharedPreferences, its window size and its loaded index data. A stored theme color string
 * decides the colors applied to text, backgrounds and progress bars, and the value "white"
 * switches them to baseFontColor. Fixed width/height pairs serve as aspect ratios that turn a
 * screen width into a proportional height. Resource bitmaps are decoded with a sample size that
 * computeInitialSampleSize and computeSampleSize derive from the image bounds. Small
 * comma-separated counters and a cached push token are also read and rewritten in preferences,
 * each write going through a synchronous commit.
 */
package com.melmevio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.melmevio.utils.PBDeviceInfo;
import com.melmevio.utils.PBDeviceInfoUtils;
import com.umeng.message.UmengRegistrar;

import java.io.IOException;
import java.io.InputStream;

public class TeamUtils {
    public static int topHeight = 0;

    /**
     * Each Width/Height pair below is used as a ratio, not as a pixel size: the matching get..._HH
     * helper multiplies the screen width by Height/Width.
     */
    public static int BBS_Index_Width = 1080;
    public static int BBS_Index_Height = 480;

    public static int List_GG_Width = 700;
    public static int List_GG_Height = 390;

    public static int List_Img_Width = 200;
    public static int List_Img_Height = 130;

    public static int List_Img_One_Width = 280;
    public static int List_Img_One_Height = 184;

    public static int HuoDong_Width = 700;
    public static int HuoDong_Height = 340;

    public static int DaTu_Width = 700;
    public static int DaTu_Height = 65;

    public static int cutPicWidth = 800;
    public static int cutPicHeight = 1333;

    public static int cutSmallWidth = 200;
    public static int cutSmallHeight = 200;

    public static final String baseColor = "#78BD50";
    public static final String baseFontColor = "#4FA5F1";

    /**
     * Preference key holding the theme color as a string parsable by Color.parseColor, or the
     * literal "white", which isWhile checks for; baseColor is the default when the key is absent.
     */
    public static final String SHARED_ZHUTICOLOR = ContentData.baseShared + "_zhuticolor";

    public static final String SHARED_GGDATA = ContentData.baseShared + "_ggdata";

    public static final String BROAD_UPDATE_FRIEND_STATE = "broad_update_friend_state";
    public static final String BROAD_UPDATE_WFX = "broad_update_wfx";
    public static final String BROAD_UPDATE_GUANGZHU_STATE = "broad_update_guangzhu_state";

    public static final String FOOTTOPMSG = "foottopmsg";

    private static String COUNTNUM = "countnum";
    private static String COUNTNUMUSER = "countnumuser";
    private static String WFXTYPETEXT = "wfxtypetext";

    /**
     * Preference key caching the push registration id, so the registrar is asked only until a
     * non-empty id has been saved.
     */
    public static final String SHARED_UMENGDEVIECETOKEN = ContentData.baseShared + "_devicetokon";

    /**
     * In the white theme this returns the parsed baseFontColor instead of the stored value;
     * otherwise it parses the stored color, and Color.parseColor throws IllegalArgumentException
     * on a malformed string.
     */
    public static int getBaseColor() {
        int resu = Color.WHITE;
        if(isWhile()) {
            resu = Color.parseColor(baseFontColor);
        } else {
            resu = Color.parseColor(AppApplication.getInstance().shared.getString(SHARED_ZHUTICOLOR, baseColor));
        }
        return resu;
    }

    /**
     * Parses the stored theme color with no "white" special case.
     */
    public static int getSingleBaseColor() { return Color.parseColor(AppApplication.getInstance().shared.getString(SHARED_ZHUTICOLOR, baseColor)); }

    public static boolean hasGame() {return "1".equals(AppApplication.getInstance().loading_Mocuz_Abst.getGame_status());}

    /**
     * The id is only saved when non-empty, so an empty registrar result is retried on the next
     * call instead of being cached; commit writes synchronously on the calling thread.
     */
    public static String getUmengDeToken() {
        String device_token = AppApplication.getInstance().shared.getString(SHARED_UMENGDEVIECETOKEN,"");
        if (StringUtils.isEmpty(device_token)) {
            device_token = UmengRegistrar.getRegistrationId(AppApplication.getMyContext());
            if (!StringUtils.isEmpty(device_token))
            {
                AppApplication.getInstance().shared.edit().putString(SHARED_UMENGDEVIECETOKEN, device_token).commit();
            }
        }
        return device_token;
    }

    public static boolean isWhile() {
        String col = AppApplication.getInstance().shared.getString(SHARED_ZHUTICOLOR, baseColor);
        return ("white".equals(col));
    }

    /**
     * Builds a bare View whose background is the drawable resource id decoded near 720x1280 or
     * near the window size; on any exception the view is returned without a background.
     */
    public static View getView(Context context, int id) {
        View view = new View(context);
        try {
            int wHight = AppApplication.getInstance().windowWidth;
            int hHight = AppApplication.getInstance().windowHeight;
            // Windows at least 720 tall use the fixed 720x1280 target, so a 1080x1920 window
            // decodes as if it were 720x1280; a width of zero or less falls back to the same
            // target.
            if(AppApplication.getInstance().windowHeight >= 720) {
                wHight= 720;
                hHight = 1280;
            }
            if (wHight <= 0) {
                wHight= 720;
                hHight = 1280;
            }
            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), getBitmapFromFile(context, id, wHight, hHight)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 创建一个ColorStateList
     */
    public static ColorStateList createColorStateList(int normal, int unable) {
        // ColorStateList takes the first entry whose states all match, so a checked view gets the
        // unable color and every other view, matched by the empty set, gets normal.
        int[] colors = new int[]{unable, normal};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Both lists non-empty gives 2, news only gives 0, and an empty news list gives 1 whatever the
     * thread list holds.
     */
    public static int getIndexMode() {
        return (AppApplication.getInstance().loading_Bbs_Abst.getNewsList().size() > 0
                && AppApplication.getInstance().loading_Bbs_Abst.getThreadList().size() > 0) ? 2
                : ((AppApplication.getInstance().loading_Bbs_Abst.getNewsList().size() > 0
                && AppApplication.getInstance().loading_Bbs_Abst.getThreadList().size() <= 0) ? 0 : 1);
    }


    public static int getIndex_HH(int windowWidth) {
        // Multiplying before dividing keeps integer precision: a 720 width gives 480*720/1080 =
        // 320.
        return BBS_Index_Height * windowWidth / BBS_Index_Width;
    }

    public static int getListGG_HH(int windowWidth) {
        // Example: width 720 gives 390*720/700 = 401, the fraction truncated.
        return List_GG_Height * windowWidth / List_GG_Width;
    }

    public static int getListImg_HH(int windowWidth) {
        // Example: width 720 gives 130*720/200 = 468.
        return List_Img_Height * windowWidth / List_Img_Width;
    }

    public static int getListImgOne_WW(int windowWidth) {
        // Scales by List_Img_One_Width over List_Img_Width, so width 720 gives 280*720/200 = 1008.
        return List_Img_One_Width * windowWidth / List_Img_Width;
    }

    public static int getListImgOne_HH(int windowWidth) {
        // Example: width 720 gives 184*720/280 = 473.
        return List_Img_One_Height * windowWidth / List_Img_One_Width;
    }

    public static int getHuoDong_HH(int windowWidth) {
        // Example: width 720 gives 340*720/700 = 349.
        return HuoDong_Height * windowWidth / HuoDong_Width;
    }

    /**
     * Returns a solid rounded rectangle filled with the given color string, its 2dp corner radius
     * converted to pixels with the app context's display density.
     */
    public static GradientDrawable getBtnBg(String color) {
        GradientDrawable gd = new GradientDrawable();
        int corners = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, AppApplication.getMyContext().getResources()
                        .getDisplayMetrics());
        // 绘制填充的内容
        gd.setColor(Color.parseColor(color));
        gd.setCornerRadius(corners);
        return gd;
    }

    public static void setProgressBar(ProgressBar progressBar) {
        if(isWhile()) {
            // ClipDrawable with LEFT gravity and HORIZONTAL orientation shows only the part of the
            // rounded bar matching the progress level, growing from the left edge.
            ClipDrawable d = new ClipDrawable(getBtnBg(baseFontColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(d);
        } else {
            ClipDrawable d = new ClipDrawable(getBtnBg(AppApplication.getInstance().shared.getString(SHARED_ZHUTICOLOR, baseColor)),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(d);
        }
    }

    /**
     * In the white theme both branches give baseFontColor, because getBaseColor already returns it
     * there; otherwise the stored theme color is used.
     */
    public static void setTextViewText(TextView view) {
        if(isWhile()) {
            view.setTextColor(Color.parseColor(baseFontColor));
        } else {
            view.setTextColor(getBaseColor());
        }
    }

    /**
     * Same color choice as setTextViewText, applied as a background color.
     */
    public static void setTextViewBag(View view) {
        if(isWhile()) {
            view.setBackgroundColor(Color.parseColor(baseFontColor));
        } else {
            view.setBackgroundColor(getBaseColor());
        }
    }

    /**
     * 创建一个GradientDrawable
     *
     **/
    public static GradientDrawable createShape(int stoke,
                                               int roundrect, int strokeColor, int rectColor) {
        GradientDrawable gd = new GradientDrawable();
        // 绘制填充的内容
        gd.setColor(rectColor);
        // The radius and stroke width are taken as pixels as passed; no density conversion is done
        // here.
        gd.setCornerRadius(roundrect);
        // 绘制线条的宽度和颜色
        gd.setStroke(stoke, strokeColor);
        return gd;
    }

    /**
     * 创建一个ColorStateList
     */
    public static ColorStateList createColorStateList(int normal, int pressed,
                                                      int focused, int unable) {
        // Each color lines up by index with states[i] below; ColorStateList picks the first
        // matching entry, so order sets precedence: pressed+enabled gives pressed, enabled+focused
        // gives focused, any other enabled view gives normal, and a disabled one gives unable.
        int[] colors = new int[]{pressed, focused, normal, focused, unable,
                normal, pressed};
        int[][] states = new int[7][];
        states[0] = new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_checked};
        states[4] = new int[]{-android.R.attr.state_enabled};
        states[5] = new int[]{};
        states[6] = new int[]{android.R.attr.state_checked};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public static StateListDrawable addStateDrawable(Context context,
                                                     GradientDrawable idNormal, GradientDrawable idPressed,
                                                     GradientDrawable idFocused) {
        StateListDrawable sd = new StateListDrawable();
        Drawable normal = idNormal;
        Drawable pressed = idPressed;
        Drawable focus = idFocused;
        // StateListDrawable also uses the first matching state set, so an enabled view that is
        // both focused and pressed shows the focus drawable, and the empty set at the end catches
        // every remaining state.
        sd.addState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused}, focus);
        sd.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, pressed);
        sd.addState(new int[]{android.R.attr.state_focused}, focus);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sd.addState(new int[]{android.R.attr.state_checked}, idFocused);
        sd.addState(new int[]{android.R.attr.state_enabled}, normal);
        sd.addState(new int[]{}, normal);
        return sd;
    }


    /**
     * Scrolls the list so that row selectionNum lands about two rows above the bottom of the
     * visible area, estimating rows per screen from the measured height of one item.
     */
    public static void showLisvLast(Context context, ListView listView, int selectionNum, boolean isHearView, final int windowHeight) {
        try {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;
                if (listAdapter.getCount() > 0) {
                    View listItem = null;
                    // With a header view, position 0 is the header, so position 1 is measured to
                    // get a real row height.
                    if (isHearView == true) {
                        listItem = listAdapter.getView(1, null, listView);
                    } else {
                        listItem = listAdapter.getView(0, null, listView);
                    }
                    // measure(0, 0) passes UNSPECIFIED specs, giving the item's natural height.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                    int topCorners = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources()
                                    .getDisplayMetrics());
                    // Example: windowHeight 1280 at density 2 gives topCorners 96; with a 200px
                    // row, (1280-96)/200 = 5, minus 2 is 3, so row selectionNum-3 is selected. A
                    // zero row height throws ArithmeticException, which the catch swallows.
                    listView.setSelection(selectionNum - ((windowHeight - topCorners) / totalHeight - 2));
                    LogTools.printLog("test", "num is:" + ((windowHeight - topCorners) / totalHeight - 2));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field is filled in order inside one try block, so an exception from any lookup leaves
     * that field and the ones after it at their defaults while the partly filled object is still
     * returned.
     */
    public static PBDeviceInfo getPhoneInfo() {
        PBDeviceInfo devInfo = new PBDeviceInfo();
        try {
            devInfo.macAddr = PBDeviceInfoUtils.getMacAddress(AppApplication.getMyContext());
            devInfo.deviceName = android.os.Build.DEVICE;
            devInfo.deviceModel = android.os.Build.MODEL;
            devInfo.osVersion = android.os.Build.VERSION.RELEASE;
            devInfo.imei = PBDeviceInfoUtils.getImei(AppApplication.getMyContext());
            devInfo.imsi = PBDeviceInfoUtils.getImsi(AppApplication.getMyContext());
            devInfo.androidId = PBDeviceInfoUtils.getAndroidId(AppApplication.getMyContext());
            devInfo.serialNumber = android.os.Build.SERIAL;
            devInfo.baseBrand = PBDeviceInfoUtils.getBaseband();
            devInfo.kernalVersion = PBDeviceInfoUtils.getFormattedKernelVersion();
            devInfo.lac = PBDeviceInfoUtils.getLac(AppApplication.getMyContext());
            devInfo.cell_id = PBDeviceInfoUtils.getCellId(AppApplication.getMyContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devInfo;
    }

    /**
     * Joins seven slots with the separator, the third, sixth and seventh always empty: with "_"
     * this gives "mac_imei__androidId_serial__". The bytes use the platform default charset, and
     * Base64.DEFAULT may add line breaks to the output.
     */
    public static String getDeviceIdentifyParam(PBDeviceInfo _devInfo, String _spriter) {
        String deviceParam = getUnderLindAndParam(_spriter, _devInfo.macAddr, _devInfo.imei, "", _devInfo.androidId, _devInfo.serialNumber, "", "");
        return android.util.Base64.encodeToString(deviceParam.getBytes(), Base64.DEFAULT);
    }


    /**
     * Returns null for a null or empty argument list; otherwise null or empty values keep their
     * slot but add no text, so ("_", "a", null, "b") gives "a__b" and the separator never trails
     * the last slot.
     */
    public static String getUnderLindAndParam(String _spriter, String... _params) {
        String result = null;
        if (_params != null && _params.length != 0) {
            StringBuffer sb = new StringBuffer();
            int len = _params.length;
            int end = len - 1;
            for (int i = 0; i < _params.length; i++) {
                String tparam = _params[i];
                if (tparam != null && tparam.length() != 0) {
                    sb.append(tparam);
                }
                if (i != end) {
                    sb.append(_spriter);
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Turns clicks off at once and posts a Runnable on the view's message queue that turns them
     * back on after 1000 ms, blocking repeated taps for one second.
     */
    public static void singleCheck(final View v) {
        v.setClickable(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        },1000);
    }


    public static int getDaTu_HH(int windowWidth) {
        return DaTu_Height * windowWidth / DaTu_Width;
    }

    /**
     * Returns null when drawableId is not positive or when decoding runs out of memory; with a
     * non-positive target size, options stays null and the resource is decoded at full size.
     */
    public static Bitmap getBitmapFromFile(Context context, int drawableId,
                                           int targetWidth, int targetHeight) {
        Bitmap bitmap = null;
        if (drawableId > 0) {
            BitmapFactory.Options options = null;
            if (targetWidth > 0 && targetHeight > 0) {
                // Read only the bounds first to compute the sample size
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(),
                        drawableId, options);
                // Here both limits are positive, so the -1 branches in computeInitialSampleSize
                // are never taken from this method.
                int minSideLength = Math.min(targetWidth, targetHeight);
                options.inSampleSize = computeSampleSize(options, minSideLength,
                        targetWidth * targetHeight);
                // The bounds pass only filled outWidth and outHeight; resetting the flag lets the
                // second decode return pixels.
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
            }
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        drawableId, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Compute the sample size as a function of minSideLength and
     *
     * maxNumOfPixels. minSideLength is used to specify that minimal width or
     *
     * height of a bitmap. maxNumOfPixels is used to specify the maximal size in
     *
     * pixels that is tolerable in terms of memory usage. The function returns a
     *
     * sample size based on the above two arguments. If minSideLength is used,
     *
     * the function will make sure that none of the bitmap's sides is smaller
     *
     * than the minSideLength. If maxNumOfPixels is used, the function will make
     *
     * sure that the total size of the bitmap is also smaller than the
     *
     * maxNumOfPixels. It is possible that the returned sampleSize makes the
     *
     * bitmap smaller than the minSideLength, but this is needed to make sure
     *
     * the bitmap does not exceed the maxNumOfPixels. For those thumbnail
     *
     * Bitmaps, please refer to the function
     * ThumbnailUtils.extractThumbnail(). If neither minSideLength nor
     *
     * maxNumOfPixels is used, the function returns 1.
     */

    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        // Powers of two are kept up to 8, then multiples of 8: initial 3 becomes 4, 8 stays 8, and
        // 10 becomes (10+7)/8*8 = 16.
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Compute the sample size as a function of minSideLength and
     *
     * maxNumOfPixels. minSideLength is used to specify that minimal width or
     *
     * height of a bitmap. maxNumOfPixels is used to specify the maximal size in
     *
     * pixels that is tolerable in terms of memory usage. The function returns a
     *
     * sample size based on the above two arguments. If minSideLength is used,
     *
     * the function will make sure that none of the bitmap's sides is smaller
     *
     * than the minSideLength. If maxNumOfPixels is used, the function will make
     *
     * sure that the total size of the bitmap is also smaller than the
     *
     * maxNumOfPixels. It is possible that the returned sampleSize makes the
     *
     * bitmap smaller than the minSideLength, but this is needed to make sure
     *
     * the bitmap does not exceed the maxNumOfPixels. For those thumbnail
     *
     * Bitmaps, please refer to the function
     * ThumbnailUtils.extractThumbnail(). If neither minSideLength nor
     *
     * maxNumOfPixels is used, the function returns 1.
     */

    public static int computeInitialSampleSize(BitmapFactory.Options options,
                                               int minSideLength, int maxNumOfPixels) {
        // outWidth and outHeight must already be set by a bounds-only decode; doubles keep w*h
        // from overflowing int.
        double w = options.outWidth;

        double h = options.outHeight;

        // lowerBound is the smallest factor keeping the pixel count within maxNumOfPixels, and
        // upperBound is the largest that keeps both sides at least minSideLength; -1 turns either
        // limit off, making upperBound 128.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));

        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // Example: a 1080x1920 image with a 720x1280 target gives lowerBound
        // ceil(sqrt(2073600/921600)) = 2 and upperBound min(1, 2) = 1, so 2 is returned and the
        // pixel limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;

        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel rather than 4 but drops alpha; the stream is closed after
     * decoding, and a close failure is only logged.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();

        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        opt.inPurgeable = true;

        opt.inInputShareable = true;

        // 获取资源图片

        InputStream is = context.getResources().openRawResource(resId);

        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    public static String getCount() {
        // Nine comma-separated counters, all "0" by default, addressed by index in Addsex and
        // Minsex.
        return AppApplication.getInstance().shared.getString(COUNTNUM, "0,0,0,0,0,0,0,0,0");
    }
    public static void setCount(String countnum) {
        AppApplication.getInstance().shared.edit().putString(COUNTNUM, countnum).commit();
    }
    public static String getCountuser() {
        // Stored as pairs "uid,count" after a leading empty uid, so the default ",0" splits into
        // ["", "0"].
        return AppApplication.getInstance().shared.getString(COUNTNUMUSER, ",0");
    }
    public static void setCountuser(String countnum) {
        AppApplication.getInstance().shared.edit().putString(COUNTNUMUSER, countnum).commit();
    }
    public static void clearCount() {
        setCount("0,0,0,0,0,0,0,0,0");
        setCountuser(",0");
    }

    public static String getWfxtype() { return AppApplication.getInstance().shared.getString(WFXTYPETEXT, ""); }
    public static void setWfxtype(String type) {
        AppApplication.getInstance().shared.edit().putString(WFXTYPETEXT, type).commit();
    }

    /**
     * Adds one to the stored count for the current uid, or appends the pair "uid,1" when the uid
     * is not found; a missing uid counts as "", which matches the leading empty slot.
     */
    public static void Adduser() {
        String user = StringUtils.isEmpty(AppApplication.getUserItem().getUid()) ? "" : AppApplication.getUserItem().getUid();
        String[] counts = getCountuser().split(",");
        String count = "";
        boolean iseq = false;
        for (int i = 0; i < counts.length; i++) {
            // Only odd indexes hold counts, checked against the uid just before them. Example:
            // ",0" with uid 42 gives ",0,42,1", and a second call gives ",0,42,2".
            if (i % 2 == 1 && user.equals(counts[i - 1])) {
                count += "," + (Integer.parseInt(counts[i]) + 1);
                iseq = true;
            } else {
                if (i == 0) {
                    count = counts[i];
                } else {
                    count += "," + counts[i];
                }
            }
        }
        if (!iseq) {
            count += "," + user + "," + "1";
        }

        setCountuser(count);
        Log.i("ccc", "getCountuser=="+getCountuser());

    }
    /**
     * Rebuilds the list with the counter at position raised by one: Addsex(2) on the default gives
     * "0,0,1,0,0,0,0,0,0". A position outside the list leaves it unchanged, and a non-numeric slot
     * at position throws NumberFormatException.
     */
    public static void Addsex(int position) {
        String[] counts = getCount().split(",");
        String count = "";
        for (int i = 0; i < counts.length; i++) {
            Log.i("ccc", "str[i]=="+counts[i]);
            if (i == position) {
                if (i == 0) {
                    count = (Integer.parseInt(counts[i]) + 1)+"";
                } else {
                    count += "," + (Integer.parseInt(counts[i]) + 1);
                }
            } else {
                if (i == 0) {
                    count = counts[i];
                } else {
                    count += "," + counts[i];
                }
            }
        }
        setCount(count);
        Log.i("ccc", "getCount=="+getCount());
    }
    /**
     * Mirror of Addsex that lowers the counter at position by one, with no lower bound, so a zero
     * becomes -1.
     */
    public static void Minsex(int position) {
        String[] counts = getCount().split(",");
        String count = "";
        for (int i = 0; i < counts.length; i++) {
            if (i == position) {
                if (i == 0) {
                    count = (Integer.parseInt(counts[i]) - 1)+"";
                } else {
                    count += "," + (Integer.parseInt(counts[i]) - 1);
                }
            } else {
                if (i == 0) {
                    count = counts[i];
                } else {
                    count += "," + counts[i];
                }
            }
        }
        setCount(count);
    }
}

package com.bu54.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ItemVO;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** Small helpers shared by the screens: screen sizes, checks, formatting and dialing. */
public class Util {
    private static final long QUICK_CLICK_MS = 500;
    private static long lastClickTime;

    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    /** True when called again within half a second of the previous call. */
    public static synchronized boolean quickClick() {
        long now = System.currentTimeMillis();
        boolean quick = now - lastClickTime < QUICK_CLICK_MS;
        lastClickTime = now;
        return quick;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /** Usable screen height (without the navigation bar). */
    public static int getScreenHeights(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** Full physical screen height, navigation bar included. */
    public static int getAllScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getVirtualMenuKeyHeight(Activity activity) {
        return Math.max(0, getAllScreenHeight(activity) - getScreenHeights(activity));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /** A rounded rectangle with the given border width (dp), corner radius (dp) and colours. */
    public static Drawable getCustomDrawable(double strokeWidth, int radius, String strokeColor, String fillColor) {
        float density = GlobalUtils.getDensity();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius * density);
        drawable.setStroke((int) Math.max(1, strokeWidth * density), Color.parseColor(strokeColor));
        drawable.setColor(Color.parseColor(fillColor));
        return drawable;
    }

    public static void setLiveDialogStyle(Button button) {
        button.setBackgroundDrawable(getCustomDrawable(1, 20, "#50d8c0", "#FFFFFF"));
        button.setTextColor(Color.parseColor("#50d8c0"));
    }

    public static Bitmap scaleBitmap(Bitmap src, float scaleX, float scaleY) {
        if (src == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /** Straight-line distance in metres between two points on the earth's surface. */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double r = 6378137.0;
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * r;
    }

    public static String getServiceNumber() {
        return GlobalCache.SERVICE_HOT;
    }

    public static void call(Activity activity) {
        call(activity, getServiceNumber());
    }

    public static void call(Activity activity, String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** "1" when QQ is installed, "2" when WeChat is; both gives "12". */
    public static String isInstallQQAndWX() {
        PackageManager pm = Bu54Application.getInstance().getPackageManager();
        StringBuilder sb = new StringBuilder();
        if (isInstalled(pm, "com.tencent.mobileqq")) {
            sb.append("1");
        }
        if (isInstalled(pm, "com.tencent.mm")) {
            sb.append("2");
        }
        return sb.toString();
    }

    private static boolean isInstalled(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Matches against the "mobile" patterns of the settings table. */
    public static boolean isValidMobileNo(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        List<ItemVO> settings = MetaDbManager.getInstance().getMobileSetting();
        for (ItemVO item : settings) {
            if (!TextUtils.isEmpty(item.getItemValue()) && Pattern.matches(item.getItemValue(), mobile)) {
                return true;
            }
        }
        return false;
    }

    /** Chinese characters, letters and digits only. */
    public static boolean isValidNickname(String name) {
        return name != null && Pattern.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+", name);
    }

    /** Luhn check over a 12 to 19 digit card number. */
    public static boolean checkBankCard(String cardNum) {
        if (cardNum == null || !cardNum.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = cardNum.length() - 1; i >= 0; i--) {
            int d = cardNum.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** Drops emoji and other symbols while typing and caps the length. */
    public static void filterInputEditTextAndMaxLength(EditText editText, int maxLength) {
        InputFilter symbols = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                return changed ? sb.toString() : null;
            }
        };
        editText.setFilters(new InputFilter[]{symbols, new InputFilter.LengthFilter(maxLength)});
    }

    public static String dealFsUrl(String fsPath) {
        if (fsPath == null || fsPath.startsWith("http")) {
            return fsPath;
        }
        return HttpUtils_2.THUMBNAIL_HOST + fsPath;
    }

    public static String getPayStatus(String status) {
        if ("0".equals(status)) {
            return "待支付";
        } else if ("1".equals(status)) {
            return "已支付";
        } else if ("2".equals(status)) {
            return "已取消";
        }
        return "";
    }

    public static String getSex(String gender) {
        if ("M".equalsIgnoreCase(gender)) {
            return "男";
        } else if ("F".equalsIgnoreCase(gender)) {
            return "女";
        }
        return "";
    }

    /** Grade ids separated by commas, turned into their names from the grade table. */
    public static String getTeacherGradeString(String grades) {
        return joinNames(grades, true, "、");
    }

    public static String getTeacherGradeString1(String grades) {
        return joinNames(grades, true, " ");
    }

    /** Subject codes separated by commas, turned into their names from the subject table. */
    public static String getTeacherSubjectString(String subjects) {
        return joinNames(subjects, false, "、");
    }

    private static String joinNames(String ids, boolean grade, String separator) {
        if (TextUtils.isEmpty(ids)) {
            return "";
        }
        MetaDbManager db = MetaDbManager.getInstance();
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            id = id.trim();
            if (id.length() == 0) {
                continue;
            }
            String name = null;
            if (grade) {
                try {
                    name = db.getGradeName(Integer.valueOf(id));
                } catch (NumberFormatException e) {
                    name = id;
                }
            } else {
                name = db.getSubjectName(id);
            }
            if (!TextUtils.isEmpty(name)) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }

    /** Every leading part of the list (first item, first two, ...), for line balancing. */
    public static ArrayList<ArrayList<String>> getSubLists(ArrayList<String> list) {
        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        for (int i = 1; i <= list.size(); i++) {
            result.add(new ArrayList<String>(list.subList(0, i)));
        }
        return result;
    }
}

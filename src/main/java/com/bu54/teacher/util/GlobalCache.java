/*
 * Process-wide singleton holding session and UI state: the logged-in Account and its token, screen
 * and bar measurements, a selected live present, the current city code and a shared bitmap.
 * Measurement setters write both a field and a SafeSharePreferenceUtil entry. The matching getters
 * read the stored entry with the field as fallback, so the values outlive the process. Token and
 * login checks go through getAccount, which triggers LoginManager's recovery when no account is
 * held. It also builds the data for the "mine" menu and the price filter list.
 */
package com.bu54.teacher.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bu54.teacher.activity.CertificationMenuActivity;
import com.bu54.teacher.activity.CourseCardActivity;
import com.bu54.teacher.activity.FeedBackActivity;
import com.bu54.teacher.activity.H5MainActivity;
import com.bu54.teacher.activity.MyFollowActivity;
import com.bu54.teacher.activity.MyLiveHistoryActivity;
import com.bu54.teacher.activity.MyPraiseActivity;
import com.bu54.teacher.activity.MyWalletActivity;
import com.bu54.teacher.activity.SettingActivity;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.db.Price;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LivePresentVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalCache {
    /**
     * Created lazily by getInstance. Nothing here resets it, so its state lasts as long as the
     * process.
     */
    private static GlobalCache instance = null;
    public  static final String SERVICE_HOT="400-000-0000";
    private String mobileNumber;
    private Account account;
    private int liveRoomBottomHeight;
    private int virtualMenuKeyHeight;
    private int statusBarHeight;
    private float uiWideMultiple;
    private float uiHeightMultiple;
    private int screenWidth;
    private int screenHeight;
    private int screenAllHeight;
    /**
     * Defaults to 150 and is kept only in memory, unlike the screen measurements.
     */
    private int headIconHeight=150;

    private String yId;

    private String demandDescribe;

    private String currentCityCode;

   

    /**
     * Public, and not cleared anywhere in this class, so whoever stores a bitmap here manages its
     * lifetime.
     */
    public Bitmap mShareBitmap;

    private LivePresentVO selectLivePresentVO;

    /**
     * synchronized, so two threads making the first call at once cannot create two instances.
     */
    public static synchronized GlobalCache getInstance() {
        if (instance == null)
            instance = new GlobalCache();
        return instance;
    }

    public String getToken() {
        // Goes through getAccount, so a missing account gets a recovery attempt before the token
        // is read. Returns null when there is still no account.
        if (getAccount() == null) {
            return null;
        } else {
            return getAccount().getToken();
        }
    }

    public void setToken(String token) {
        // Without an account, the token is dropped without notice.
        if (getAccount() != null) {
            getAccount().setToken(token);
        }
    }


    public Account getAccount() {
        // When the field is null, LoginManager is asked to restore saved login data. The field is
        // then returned as it stands afterwards, which can still be null.
        if(account==null){
            LoginManager.getInstance().recoverLoginUserData();
        }
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getDemandDescribe() {
        return demandDescribe;
    }

    public void setDemandDescribe(String demandDescribe) {
        this.demandDescribe = demandDescribe;
    }



    public String getCurrentCityCode() {
        return currentCityCode;
    }

    /**
     * The field is updated even for empty arguments, but the values are persisted only when both
     * name and code are non-empty.
     */
    public void setCurrentCityCode(String currentCityName,String currentCityCode) {
        this.currentCityCode = currentCityCode;
        saveCurrentCityCode(currentCityName,currentCityCode);
    }

    public static String getWAP_ADDRESS() {
        return HttpUtils_2.WAP_ADDRESS;
    }



    private void saveCurrentCityCode(String cityName,String cityCode){
        // Both keys are written together or not at all, so the stored name and code stay paired.
        if(!TextUtils.isEmpty(cityName)&& !TextUtils.isEmpty(cityCode)){
            SafeSharePreferenceUtil.saveString("city_name",cityName);
            SafeSharePreferenceUtil.saveString("city_code",cityCode);

        }
    }
	
	public boolean isLogin(){
		 // True only when an account exists and its token is non-null. Only a null token counts as
		 // logged out.
		 return !(getAccount()==null||account.getToken()==null);
	}

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getLiveRoomBottomHeight() {
        // The stored value wins, and the field is only the default when nothing was saved. After a
        // restart, the saved height is returned even before the setter runs.
        return SafeSharePreferenceUtil.getInt("liveRoomBottomHeight",liveRoomBottomHeight);
    }

    public void setLiveRoomBottomHeight(int liveRoomBottomHeight) {
        this.liveRoomBottomHeight = liveRoomBottomHeight;
        SafeSharePreferenceUtil.saveInt("liveRoomBottomHeight",liveRoomBottomHeight);
    }

    public int getVirtualMenuKeyHeight() {
        return SafeSharePreferenceUtil.getInt("virtualMenuKeyHeight",virtualMenuKeyHeight);
    }

    public void setVirtualMenuKeyHeight(int virtualMenuKeyHeight) {
        this.virtualMenuKeyHeight = virtualMenuKeyHeight;
        SafeSharePreferenceUtil.saveInt("virtualMenuKeyHeight",virtualMenuKeyHeight);
    }

    public int getStatusBarHeight() {
        return SafeSharePreferenceUtil.getInt("statusBarHeight",statusBarHeight);
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
        SafeSharePreferenceUtil.saveInt("statusBarHeight",statusBarHeight);
    }

    public float getUiWideMultiple() {
        // Storage is read only while the cached value is not positive. Once it is positive, later
        // reads skip storage: after setUiWidetMultiple(1.5f), this returns 1.5 directly.
        if(uiWideMultiple<=0){
            uiWideMultiple = SafeSharePreferenceUtil.getFloat("uiWideMultiple", uiWideMultiple);
        }
        return uiWideMultiple;
    }

    /**
     * Writes the same "uiWideMultiple" key that the getter reads.
     */
    public void setUiWidetMultiple(float uiWidetMultiple) {
        this.uiWideMultiple = uiWidetMultiple;
        SafeSharePreferenceUtil.saveFloat("uiWideMultiple", uiWidetMultiple);
    }

    public float getUiHeightMultiple() {
        if(uiHeightMultiple<=0){
            uiHeightMultiple = SafeSharePreferenceUtil.getFloat("uiHeightMultiple", uiHeightMultiple);
        }
        return uiHeightMultiple;
    }

    public void setUiHeightMultiple(float uiHeightMultiple) {
        this.uiHeightMultiple = uiHeightMultiple;
        SafeSharePreferenceUtil.saveFloat("uiHeightMultiple", uiHeightMultiple);
    }

    public int getScreenWidth() {
        return SafeSharePreferenceUtil.getInt("screenWidth",screenWidth);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        SafeSharePreferenceUtil.saveInt("screenWidth",screenWidth);
    }

    /**
     * Stored as an int and returned widened to float.
     */
    public float getScreenHeight() {
        return SafeSharePreferenceUtil.getInt("screenHeight",screenHeight);
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        SafeSharePreferenceUtil.saveInt("screenHeight",screenHeight);
    }

    public float getScreenAllHeight() {
        return SafeSharePreferenceUtil.getInt("screenAllHeight",screenAllHeight);
    }

    public void setScreenAllHeight(int screenAllHeight) {
        this.screenAllHeight = screenAllHeight;
        SafeSharePreferenceUtil.saveInt("screenAllHeight",screenAllHeight);
    }

    public void setHeadIconHeight(int headIconHeight) {
        this.headIconHeight = headIconHeight;
    }

    public int getHeadIconHeight(){
      return  headIconHeight;
    }


    public LivePresentVO getSelectLivePresentVO() {
        return selectLivePresentVO;
    }

    public void setSelectLivePresentVO(LivePresentVO selectLivePresentVO) {
        this.selectLivePresentVO = selectLivePresentVO;
    }


    /**
     * Each entry is a map with "text" (label), "icon" (drawable id), "class" (activity to open)
     * and "login" (whether a login is needed). Some entries also have "umeng", and the
     * certification entry has "isOrg". New maps are built on every call, so callers may change
     * them.
     */
    public List<Map<String, Object>> getMineItemList(boolean hiddenCertification)
    {
        List<Map<String, Object>> listMineItem = new ArrayList<Map<String, Object>>();

        //设置
        Map<String, Object> mapSetting = new HashMap<String, Object>();
        mapSetting.put("text", "设置");
        mapSetting.put("icon", R.drawable.icon_mine_sz);
        mapSetting.put("class", SettingActivity.class);
        mapSetting.put("umeng", "wode_shezhi_click");
        mapSetting.put("login", false);

        //我的直播
        Map<String, Object> mapMyLive = new HashMap<String, Object>();
        mapMyLive.put("text", "我的直播");
        mapMyLive.put("icon", R.drawable.icon_my2_zhibo);
        mapMyLive.put("class", MyLiveHistoryActivity.class);
        mapMyLive.put("umeng", "wode_wodezhibo_click");
        mapMyLive.put("login", true);

        //我的收入
        Map<String, Object> mapMyIncome = new HashMap<String, Object>();
        mapMyIncome.put("text", "我的收入");
        mapMyIncome.put("icon", R.drawable.icon_my2_shouru);
        mapMyIncome.put("class", MyWalletActivity.class);
        mapMyIncome.put("umeng", "wode_wodeqianbao_click");
        mapMyIncome.put("login", true);

        //我的认证
        Map<String, Object> mapAccredit = new HashMap<String, Object>();
        mapAccredit.put("text", "我的认证");
        mapAccredit.put("isOrg", "org");
        mapAccredit.put("icon", R.drawable.icon_my2_renzheng);
        mapAccredit.put("class", CertificationMenuActivity.class);
        mapAccredit.put("umeng", "wode_qurenzheng_click");
        mapAccredit.put("login", true);

        //学生评价
        Map<String, Object> mapPraise = new HashMap<String, Object>();
        mapPraise.put("text", "学生评价");
        mapPraise.put("icon", R.drawable.icon_my2_pingjia);
        mapPraise.put("class", MyPraiseActivity.class);
        mapPraise.put("login", true);

        //我的课程
        Map<String, Object> mapMyLesson = new HashMap<String, Object>();
        mapMyLesson.put("text", "我的课程");
        mapMyLesson.put("icon", R.drawable.icon_my2_kecheng);
        mapMyLesson.put("class", CourseCardActivity.class);
        mapMyLesson.put("login", true);

        //我的关注
        Map<String, Object> mapMyFollow = new HashMap<String, Object>();
        mapMyFollow.put("text", "我的关注");
        mapMyFollow.put("icon", R.drawable.icon_my2_guanzhu);
        mapMyFollow.put("class", MyFollowActivity.class);
        mapMyFollow.put("login", true);

        //名师一对一
        Map<String, Object> map11 = new HashMap<String, Object>();
        map11.put("text", "名师一对一");
        map11.put("icon", R.drawable.icon_my2_onetoone);
        map11.put("class", H5MainActivity.class);
        map11.put("login", true);

        //意见与反馈
        Map<String, Object> mapMyFeedback = new HashMap<String, Object>();
        mapMyFeedback.put("text", "意见与反馈");
        mapMyFeedback.put("icon", R.drawable.icon_my2_feedback);
        mapMyFeedback.put("class", FeedBackActivity.class);
        mapMyFeedback.put("login", true);

        // The order is fixed: live, income, certification unless hidden, course, one-to-one,
        // follow, praise, feedback, settings. That gives 9 entries, or 8 when hiddenCertification
        // is true. Settings comes last and is the only entry with login false.
        listMineItem.add(mapMyLive);
        listMineItem.add(mapMyIncome);
        if(!hiddenCertification) {
            listMineItem.add(mapAccredit);
        }
        listMineItem.add(mapMyLesson);
        listMineItem.add(map11);
        listMineItem.add(mapMyFollow);
        listMineItem.add(mapPraise);
        listMineItem.add(mapMyFeedback);
        listMineItem.add(mapSetting);
        return listMineItem;
    }
    
    /**
     * Builds a new list on every call. The first entry has both bounds empty. The other ranges do
     * not overlap: up to 49, then 50–100, 101–120 and so on, ending with 301 and up, which has an
     * empty upper bound.
     */
    public static List<Price> getPriceValuePairList() {
        List<Price> pricesValuePairList = new ArrayList<Price>();
        pricesValuePairList.add(new Price("不限", "", ""));
        pricesValuePairList.add(new Price("50元以下", "", "49"));
        pricesValuePairList.add(new Price("50-100元", "50", "100"));
        pricesValuePairList.add(new Price("101-120元", "101", "120"));
        pricesValuePairList.add(new Price("121-150元", "121", "150"));
        pricesValuePairList.add(new Price("151-200元", "151", "200"));
        pricesValuePairList.add(new Price("201-300元", "201", "300"));
        pricesValuePairList.add(new Price("300元以上", "301", ""));
        return pricesValuePairList;
    }

	/**
	 * A relative path with the current user id appended. It reads the account through getAccount,
	 * so an account must be present.
	 */
	public String getShareUrl() {
		return "do/coupons/share/?from_id=android&area_id=86&user_id="
				+ GlobalCache.getInstance().getAccount().getUserId();
	}
}

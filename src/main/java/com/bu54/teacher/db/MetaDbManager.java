/*
 * Holds one MetaDataDbHelper per process behind a lazy singleton, and every operation gets its
 * database from helper.getWritableDatabase. Reads go through query or queryString: each type has a
 * Row mapper whose column indexes follow its SELECT order, and the cursor is closed in a finally
 * block. Server metadata is written either through replaceAll or as a delete-then-insert inside
 * one transaction. Per-user tables are keyed by the account id taken from GlobalCache. Writing
 * methods are synchronized on the instance so their transactions do not interleave; reads are not
 * synchronized.
 */
package com.bu54.teacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.LoginInfoBean;
import com.bu54.teacher.net.vo.CertTypeVO;
import com.bu54.teacher.net.vo.FamousTeacherTagSVO;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.net.vo.MusicInfo;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.TeacherProfileVOList;
import com.bu54.teacher.util.GlobalCache;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the local metadata database whose tables MetaDataDbHelper creates: start-up
 * metadata (areas, grades, subjects, tags, settings, presents, article categories), remembered
 * logins, alarms, follows and downloaded music. Every value goes in as a bound parameter.
 */
public class MetaDbManager {
    private static final String DB_NAME = "bu54_meta.db";
    /**
     * Handed to the helper. Raising it makes SQLiteOpenHelper run the helper's upgrade step on the
     * next open.
     */
    private static final int DB_VERSION = 16;
    private static MetaDbManager instance;
    private final MetaDataDbHelper helper;

    private MetaDbManager(Context context) {
        // Keeps the application context, so the lasting singleton never holds on to an activity.
        helper = new MetaDataDbHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static MetaDbManager getInstance() {
        return getInstance(Bu54Application.getInstance());
    }

    /**
     * Synchronized so two threads racing on the first call cannot create two helpers. The first
     * caller's context is used, and later contexts are ignored.
     */
    public static synchronized MetaDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new MetaDbManager(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        // SQLiteOpenHelper opens the database on the first call and returns the same open database
        // after that, so calling this for each operation is cheap.
        return helper.getWritableDatabase();
    }

    private static String currentUserId() {
        // Without an account the id is "", the same owner value that article categories use for
        // guests.
        return GlobalCache.getInstance().getAccount() == null ? ""
                : String.valueOf(GlobalCache.getInstance().getAccount().getUserId());
    }

    private static String emptyIfNull(String s) {
        // Used for bound arguments and for stored text. An empty string matches only empty values,
        // never a NULL column.
        return s == null ? "" : s;
    }

    /**
     * Maps the row the cursor is on to one object, reading columns by their position in the
     * SELECT.
     */
    private interface Row<T> {
        T read(Cursor c);
    }

    /**
     * Returns an empty list, never null, when no row matches. The cursor is closed even if a
     * mapper throws.
     */
    private <T> List<T> query(String sql, String[] args, Row<T> row) {
        List<T> list = new ArrayList<T>();
        Cursor c = db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(row.read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private String queryString(String sql, String[] args) {
        Cursor c = db().rawQuery(sql, args);
        try {
            // Null both when nothing matches and when the first column of the first row is NULL.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Inserts each row in one transaction, so either all rows land or none do. A row clashing with
     * an existing unique key replaces the old one. Stored rows missing from the list are left in
     * place.
     */
    private synchronized void replaceAll(String table, List<ContentValues> rows) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ContentValues v : rows) {
                db.insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- start-up metadata ----

    public synchronized void insertOrUpdateSetting(List<ItemVO> items) {
        // A null list leaves the stored settings alone.
        if (items == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Every incoming name is deleted before any insert. Several items with the same name,
            // e.g. a few "mobile" patterns, are then all kept; deleting inside the insert loop
            // would wipe the earlier ones.
            for (ItemVO item : items) {
                db.delete("setting", "itemName = ?", new String[]{emptyIfNull(item.getItemName())});
            }
            for (ItemVO item : items) {
                ContentValues v = new ContentValues();
                v.put("itemName", item.getItemName());
                v.put("itemValue", emptyIfNull(item.getItemValue()));
                db.insert("setting", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static final Row<ItemVO> ITEM = new Row<ItemVO>() {
        public ItemVO read(Cursor c) {
            ItemVO item = new ItemVO();
            item.setItemName(c.getString(0));
            item.setItemValue(c.getString(1));
            return item;
        }
    };

    public ArrayList<ItemVO> getSetting() {
        // Ordered by id.
        return new ArrayList<ItemVO>(query("SELECT itemName, itemValue FROM setting ORDER BY id", null, ITEM));
    }

    /** The phone number patterns (items named "mobile"). */
    public ArrayList<ItemVO> getMobileSetting() {
        // Only rows whose name is exactly "mobile", ordered by id.
        return new ArrayList<ItemVO>(query("SELECT itemName, itemValue FROM setting WHERE itemName = ? ORDER BY id",
                new String[]{"mobile"}, ITEM));
    }

    public void insertOrUpdateArea(List<MetaArea> areas) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        // Rows are replaced by key only, so an area the server no longer sends stays in the table.
        for (MetaArea a : areas) {
            ContentValues v = new ContentValues();
            v.put("id", a.getId());
            v.put("parent_id", a.getParent_id());
            v.put("city", a.getCity());
            v.put("city_code", a.getCity_code());
            v.put("price_rate", a.getPrice_rate());
            rows.add(v);
        }
        replaceAll("area", rows);
    }

    public void insertOrUpdateSubject_type(List<MetaSubject_type> types) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (MetaSubject_type t : types) {
            ContentValues v = new ContentValues();
            v.put("id", t.getId());
            v.put("gradetype", t.getGradetype());
            v.put("subjectcode", t.getSubjectcode());
            v.put("subjectname", t.getSubjectname());
            v.put("subjectdesc", t.getSubjectdesc());
            v.put("remark", t.getRemark());
            v.put("institutionprice", t.getInstitutionprice());
            v.put("sort", t.getSort());
            rows.add(v);
        }
        replaceAll("subject_type", rows);
    }

    public void insertOrUpdateGrade(List<MetaGrade> grades) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (MetaGrade g : grades) {
            ContentValues v = new ContentValues();
            v.put("id", g.getId());
            v.put("name", g.getName());
            // group is an SQL keyword, so the column name is quoted here and in every grade query.
            v.put("\"group\"", g.getGroup());
            v.put("rank", g.getRank());
            rows.add(v);
        }
        replaceAll("grade", rows);
    }

    public void insertOrUpdateTeacherLevel(List<MetaTeacherLevel> levels) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (MetaTeacherLevel l : levels) {
            ContentValues v = new ContentValues();
            v.put("id", l.getId());
            v.put("level_code", l.getLevel_code());
            v.put("level_name", l.getLevel_name());
            v.put("remark", l.getRemark());
            rows.add(v);
        }
        replaceAll("teacher_level", rows);
    }

    public void insertOrUpdateTeacherModel(List<MetaTeacherModel> models) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (MetaTeacherModel m : models) {
            ContentValues v = new ContentValues();
            v.put("id", m.getId());
            v.put("model", emptyIfNull(m.getModel()));
            rows.add(v);
        }
        replaceAll("teach_model", rows);
    }

    public void insertOrUpdateTeacherTag(List<MetaTeacherTag> tags) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (MetaTeacherTag t : tags) {
            ContentValues v = new ContentValues();
            v.put("id", t.getId());
            v.put("tag_name", emptyIfNull(t.getTag_name()));
            rows.add(v);
        }
        replaceAll("teacher_tag", rows);
    }

    public List<MetaTeacherTag> getTeacherTag() {
        // Tag ids are read back as integers.
        return query("SELECT id, tag_name FROM teacher_tag ORDER BY id", null, new Row<MetaTeacherTag>() {
            public MetaTeacherTag read(Cursor c) {
                MetaTeacherTag t = new MetaTeacherTag();
                t.setId(c.getInt(0));
                t.setTag_name(c.getString(1));
                return t;
            }
        });
    }

    public void insertOrUpdateProtectionNew(List<CertTypeVO> certTypes) {
        // A null list leaves the table untouched.
        if (certTypes == null) {
            return;
        }
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (CertTypeVO t : certTypes) {
            ContentValues v = new ContentValues();
            v.put("id", t.getId());
            v.put("protection", emptyIfNull(t.getProtection()));
            v.put("remark", emptyIfNull(t.getRemark()));
            rows.add(v);
        }
        replaceAll("protection_new", rows);
    }

    public List<CertTypeVO> getProtectionNew() {
        return query("SELECT id, protection, remark FROM protection_new ORDER BY id", null, new Row<CertTypeVO>() {
            public CertTypeVO read(Cursor c) {
                CertTypeVO t = new CertTypeVO();
                t.setId(c.getString(0));
                t.setProtection(c.getString(1));
                t.setRemark(c.getString(2));
                return t;
            }
        });
    }

    public void insertOrUpdateTeacherFamousTag(List<FamousTeacherTagSVO> tags) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (FamousTeacherTagSVO t : tags) {
            ContentValues v = new ContentValues();
            v.put("id", t.getId());
            v.put("name", emptyIfNull(t.getName()));
            // A missing type is stored as "0".
            v.put("type", t.getType() == null ? "0" : t.getType());
            rows.add(v);
        }
        replaceAll("teacher_famous_tag", rows);
    }

    public List<FamousTeacherTagSVO> getTeacherFamousTag() {
        return query("SELECT id, name, type FROM teacher_famous_tag ORDER BY id", null, new Row<FamousTeacherTagSVO>() {
            public FamousTeacherTagSVO read(Cursor c) {
                FamousTeacherTagSVO t = new FamousTeacherTagSVO();
                t.setId(c.getString(0));
                t.setName(c.getString(1));
                t.setType(c.getString(2));
                return t;
            }
        });
    }

    /** The server's present list replaces the stored one. */
    public synchronized void insertOrUpdatePresent(List<LivePresentVO> presents) {
        if (presents == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // The clear and the inserts share one transaction, so a failure part-way rolls back to
            // the old present list.
            db.delete("live_present", null, null);
            for (LivePresentVO p : presents) {
                ContentValues v = new ContentValues();
                v.put("presend_id", emptyIfNull(p.getP_id()));
                v.put("presend_name", emptyIfNull(p.getP_name()));
                v.put("learn_beans", emptyIfNull(p.getLearn_beans()));
                v.put("avatar_min", p.getAvatar_min());
                v.put("avatar_mid", p.getAvatar_mid());
                v.put("avatar_max", p.getAvatar_max());
                v.put("type", p.getType());
                v.put("status", p.getStatus());
                v.put("user_id", p.getUser_id());
                v.put("user_name", p.getUser_name());
                v.put("remark", p.getRemark());
                v.put("vieworder", p.getVieworder());
                db.insert("live_present", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The column order must match the indexes 0..11 read by PRESENT; change both together.
     */
    private static final String PRESENT_COLUMNS = "SELECT presend_id, presend_name, learn_beans, avatar_min, avatar_mid,"
            + " avatar_max, type, status, user_id, user_name, remark, vieworder FROM live_present";

    private static final Row<LivePresentVO> PRESENT = new Row<LivePresentVO>() {
        public LivePresentVO read(Cursor c) {
            LivePresentVO p = new LivePresentVO();
            p.setP_id(c.getString(0));
            p.setP_name(c.getString(1));
            p.setLearn_beans(c.getString(2));
            p.setAvatar_min(c.getString(3));
            p.setAvatar_mid(c.getString(4));
            p.setAvatar_max(c.getString(5));
            p.setType(c.getString(6));
            p.setStatus(c.getString(7));
            p.setUser_id(c.getString(8));
            p.setUser_name(c.getString(9));
            p.setRemark(c.getString(10));
            p.setVieworder(c.getString(11));
            return p;
        }
    };

    public List<LivePresentVO> getPresents() {
        // vieworder is cast to a number for sorting, so "10" comes after "9". Equal values fall
        // back to id order.
        return query(PRESENT_COLUMNS + " ORDER BY CAST(vieworder AS INTEGER), id", null, PRESENT);
    }

    public LivePresentVO getPresent(String presentId) {
        // Gives the first match, or null when no present has that id.
        List<LivePresentVO> list = query(PRESENT_COLUMNS + " WHERE presend_id = ?", new String[]{emptyIfNull(presentId)}, PRESENT);
        return list.isEmpty() ? null : list.get(0);
    }

    // ---- grades and subjects ----

    private static final Row<MetaGrade> GRADE = new Row<MetaGrade>() {
        public MetaGrade read(Cursor c) {
            MetaGrade g = new MetaGrade();
            g.setId(c.getInt(0));
            g.setName(c.getString(1));
            g.setGroup(c.getInt(2));
            g.setRank(c.getInt(3));
            return g;
        }
    };

    public List<MetaGrade> getGrade() {
        // Sorted by group, then by rank within each group.
        return query("SELECT id, name, \"group\", rank FROM grade ORDER BY \"group\", rank", null, GRADE);
    }

    /** Grades for a comma separated list of grade ids, in that order. */
    public List<MetaGrade> getGradesByIds(String ids) {
        List<MetaGrade> result = new ArrayList<MetaGrade>();
        if (ids == null) {
            return result;
        }
        // One query per id keeps the caller's order, e.g. "3, 1" gives grade 3 then grade 1. trim
        // drops the spaces, and unknown ids add nothing.
        for (String id : ids.split(",")) {
            result.addAll(query("SELECT id, name, \"group\", rank FROM grade WHERE id = ?", new String[]{id.trim()}, GRADE));
        }
        return result;
    }

    public String getGradeName(Integer id) {
        // A null id is bound as the text "null", matches nothing and so gives null.
        return queryString("SELECT name FROM grade WHERE id = ?", new String[]{String.valueOf(id)});
    }

    public String getSubjectName(String subjectCode) {
        // A subject code can appear under several grades, so LIMIT 1 takes one name; an unknown
        // code gives "".
        String name = queryString("SELECT subjectname FROM subject_type WHERE subjectcode = ? LIMIT 1", new String[]{emptyIfNull(subjectCode)});
        return name == null ? "" : name;
    }

    public List<MetaSubject_type> getSubject_typeByGrade(String gradeId) {
        return query("SELECT id, gradetype, subjectcode, subjectname, subjectdesc, remark, institutionprice, sort"
                + " FROM subject_type WHERE gradetype = ? ORDER BY sort", new String[]{emptyIfNull(gradeId)}, new Row<MetaSubject_type>() {
            public MetaSubject_type read(Cursor c) {
                MetaSubject_type t = new MetaSubject_type();
                t.setId(c.getInt(0));
                t.setGradetype(c.getString(1));
                t.setSubjectcode(c.getString(2));
                t.setSubjectname(c.getString(3));
                t.setSubjectdesc(c.getString(4));
                t.setRemark(c.getString(5));
                t.setInstitutionprice(c.getString(6));
                t.setSort(c.getInt(7));
                return t;
            }
        });
    }

    private static final Row<NameValuePair> PAIR = new Row<NameValuePair>() {
        public NameValuePair read(Cursor c) {
            return new BasicNameValuePair(c.getString(0), c.getString(1));
        }
    };

    /** Every subject once: name = subject code, value = subject name. */
    public List<NameValuePair> getSubjectDistinct_type() {
        // Grouping by code gives one row per subject, placed by the smallest sort value it has in
        // any grade.
        return query("SELECT subjectcode, subjectname FROM subject_type GROUP BY subjectcode ORDER BY MIN(sort)", null, PAIR);
    }

    /** The grades a subject is taught in: name = grade id, value = grade name. */
    public List<NameValuePair> getGradeBySubjectCode(String subjectCode) {
        // subject_type.gradetype holds the grade id, so the join lists each grade the subject is
        // offered in, sorted like getGrade.
        return query("SELECT g.id, g.name FROM grade g JOIN subject_type s ON s.gradetype = g.id"
                + " WHERE s.subjectcode = ? ORDER BY g.\"group\", g.rank", new String[]{emptyIfNull(subjectCode)}, PAIR);
    }

    // ---- article categories ----
    // A row with mine_index >= 0 is shown as a tab; userid says whose choice it is ("" = guest).

    private static final Row<GoodVO> GOOD = new Row<GoodVO>() {
        public GoodVO read(Cursor c) {
            GoodVO g = new GoodVO();
            g.setGoodId(c.getInt(0));
            g.setGoodName(c.getString(1));
            g.setDefaultIndex(c.getInt(2));
            g.setMineIndex(c.getInt(3));
            g.setUserId(c.getString(4));
            return g;
        }
    };

    /**
     * The column order must match the indexes read by GOOD.
     */
    private static final String GOOD_COLUMNS = "SELECT id, name, default_index, mine_index, userid FROM article_category";

    /** Server categories: new ones are added (and shown to guests), known ones renamed and reordered. */
    public synchronized void insertOrUpdateArticleCategoryMate(List<GoodVO> goods) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // default_index is the one-based position in the server list. When no row has the id,
            // the category is inserted with mine_index at that same position and owner "".
            // Existing rows keep their mine_index and owner, so earlier choices survive a server
            // refresh.
            for (int i = 0; i < goods.size(); i++) {
                GoodVO g = goods.get(i);
                ContentValues v = new ContentValues();
                v.put("name", emptyIfNull(g.getGoodName()));
                v.put("default_index", i + 1);
                if (db.update("article_category", v, "id = ?", new String[]{String.valueOf(g.getGoodId())}) == 0) {
                    v.put("id", g.getGoodId());
                    v.put("mine_index", i + 1);
                    v.put("userid", "");
                    db.insert("article_category", null, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Guest lists: true gives the shown categories, false the others. */
    public ArrayList<GoodVO> getArticleCategory(boolean mine) {
        // These guest lists do not filter by userid, so they cover the rows of every owner.
        String where = mine ? " WHERE mine_index >= 0 ORDER BY mine_index" : " WHERE mine_index < 0 ORDER BY default_index";
        return new ArrayList<GoodVO>(query(GOOD_COLUMNS + where, null, GOOD));
    }

    /** The categories a user has chosen, in the user's order. */
    public ArrayList<GoodVO> getArticleCategory(String userId) {
        return new ArrayList<GoodVO>(query(GOOD_COLUMNS + " WHERE userid = ? AND mine_index >= 0 ORDER BY mine_index",
                new String[]{emptyIfNull(userId)}, GOOD));
    }

    /** The categories a user has not chosen. */
    public List<GoodVO> getArticleCategoryNoUser(String userId) {
        // The IS NULL test is needed because comparing NULL with <> yields NULL, not true, and
        // would drop rows that have no owner.
        return query(GOOD_COLUMNS + " WHERE userid IS NULL OR userid <> ? OR mine_index < 0 ORDER BY default_index",
                new String[]{emptyIfNull(userId)}, GOOD);
    }

    /** Stores the chosen categories in their order; every other category of that owner is unchosen. */
    public synchronized void insertOrUpdateArticleCategory(List<GoodVO> chosen, boolean login) {
        // Logged out, the owner is the guest value "". Logged in, it is the account id, which is
        // also "" when no account is cached.
        String owner = login ? currentUserId() : "";
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            ContentValues reset = new ContentValues();
            reset.put("mine_index", -1);
            // First every row of this owner is marked unchosen. Then the chosen ones get
            // zero-based positions, e.g. [A, B] gives A 0 and B 1, while the owner's other rows
            // stay at -1. A chosen row that belonged to another owner moves to this one.
            db.update("article_category", reset, "userid = ?", new String[]{owner});
            for (int i = 0; i < chosen.size(); i++) {
                GoodVO g = chosen.get(i);
                // Also updates the caller's objects, so the list passed in matches what was
                // stored.
                g.setMineIndex(i);
                g.setUserId(owner);
                ContentValues v = new ContentValues();
                v.put("name", emptyIfNull(g.getGoodName()));
                v.put("mine_index", i);
                v.put("userid", owner);
                if (db.update("article_category", v, "id = ?", new String[]{String.valueOf(g.getGoodId())}) == 0) {
                    v.put("id", g.getGoodId());
                    // Only a category missing from the table gets a default_index here, taken from
                    // the object.
                    v.put("default_index", g.getDefaultIndex());
                    db.insert("article_category", null, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- remembered logins ----
    // The login screen reads back only the name and the remember flag (statue), so the password
    // itself is not written to the database file.

    public synchronized void insertLoginInfo(List<LoginInfoBean> infos) {
        // A plain insert, so adding a name that is already stored creates a second row for it.
        for (LoginInfoBean info : infos) {
            ContentValues v = new ContentValues();
            v.put("username", emptyIfNull(info.getUserName()));
            v.put("password", "");
            v.put("statue", info.getStatue());
            db().insert("login_info", null, v);
        }
    }

    public synchronized void UpdateLoginInfo(List<LoginInfoBean> infos) {
        for (LoginInfoBean info : infos) {
            ContentValues v = new ContentValues();
            v.put("password", "");
            v.put("statue", info.getStatue());
            // Rows are matched by user name; a name that is not stored changes nothing.
            db().update("login_info", v, "username = ?", new String[]{emptyIfNull(info.getUserName())});
        }
    }

    private static final Row<LoginInfoBean> LOGIN = new Row<LoginInfoBean>() {
        public LoginInfoBean read(Cursor c) {
            LoginInfoBean b = new LoginInfoBean();
            b.setUserName(c.getString(0));
            b.setPassword(c.getString(1));
            b.setStatue(c.getInt(2));
            return b;
        }
    };

    public List<LoginInfoBean> GetLoginAllInfo() {
        // Newest rows first, by id.
        return query("SELECT username, password, statue FROM login_info ORDER BY id DESC", null, LOGIN);
    }

    public List<LoginInfoBean> GetLoginInfo(String userName) {
        return query("SELECT username, password, statue FROM login_info WHERE username = ?", new String[]{emptyIfNull(userName)}, LOGIN);
    }

    // ---- alarms ----

    public synchronized void insertAlarm(String alarmId) {
        ContentValues v = new ContentValues();
        // A plain insert, so the same alarm id can be stored more than once; DeleteAlarm removes
        // every copy.
        v.put("alarmid", alarmId);
        db().insert("alarm_info", null, v);
    }

    public Boolean SelectAlarm(String alarmId) {
        // True when at least one row has this id.
        return queryString("SELECT alarmid FROM alarm_info WHERE alarmid = ?", new String[]{emptyIfNull(alarmId)}) != null;
    }

    public synchronized void DeleteAlarm(String alarmId) {
        db().delete("alarm_info", "alarmid = ?", new String[]{emptyIfNull(alarmId)});
    }

    // ---- follows of the logged-in user ----

    /** The server's follow list replaces the stored one. */
    public synchronized void insertOrUpdateFollow(TeacherProfileVOList list) {
        // The id is read once, so the delete and the inserts use the same owner even if the
        // account changes meanwhile.
        String user = currentUserId();
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Only this user's follows are cleared; other users' rows stay.
            db.delete("follow", "userid = ?", new String[]{user});
            // A null inner list leaves the user with no stored follows.
            if (list.getList() != null) {
                for (TeacherProfileVO t : list.getList()) {
                    ContentValues v = new ContentValues();
                    v.put("followid", emptyIfNull(t.getUser_id()));
                    v.put("userid", user);
                    db.insert("follow", null, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void insertOrUpdateFollow(String teacherId) {
        // Deleting first means following the same teacher twice still leaves one row.
        deleteFollow(teacherId);
        ContentValues v = new ContentValues();
        v.put("followid", emptyIfNull(teacherId));
        v.put("userid", currentUserId());
        db().insert("follow", null, v);
    }

    public synchronized void deleteFollow(String teacherId) {
        db().delete("follow", "followid = ? AND userid = ?", new String[]{emptyIfNull(teacherId), currentUserId()});
    }

    public List<TeacherProfileVO> getFollow() {
        return query("SELECT followid FROM follow WHERE userid = ?", new String[]{currentUserId()}, new Row<TeacherProfileVO>() {
            public TeacherProfileVO read(Cursor c) {
                TeacherProfileVO t = new TeacherProfileVO();
                t.setUser_id(c.getString(0));
                return t;
            }
        });
    }

    // ---- music ----

    /** Records a finished song download; url is the local file path. */
    public synchronized void insertMusicInfo(MusicInfo info) {
        // Deleting by path first makes a repeated download replace its earlier record instead of
        // adding a second one.
        deleteMusicInfo(info.getUrl());
        ContentValues v = new ContentValues();
        v.put("music_name", emptyIfNull(info.getFilename()));
        v.put("music_url", emptyIfNull(info.getUrl()));
        v.put("music_hash", emptyIfNull(info.getHash()));
        v.put("signer_name", info.getSingername());
        v.put("music_duration", info.getDuration());
        v.put("music_size", info.getFilesize());
        db().insert("music_info", null, v);
    }

    public List<MusicInfo> getMusicInfo() {
        return query("SELECT music_name, music_url, music_hash, signer_name, music_duration, music_size FROM music_info ORDER BY id",
                null, new Row<MusicInfo>() {
                    public MusicInfo read(Cursor c) {
                        MusicInfo m = new MusicInfo();
                        m.setFilename(c.getString(0));
                        m.setUrl(c.getString(1));
                        m.setHash(c.getString(2));
                        m.setSingername(c.getString(3));
                        m.setDuration(c.getInt(4));
                        m.setFilesize(c.getInt(5));
                        return m;
                    }
                });
    }

    public synchronized void deleteMusicInfo(String url) {
        db().delete("music_info", "music_url = ?", new String[]{emptyIfNull(url)});
    }

    /** Stored size of a downloaded song, -1 when unknown. */
    public int getMusicSize(String url) {
        String size = queryString("SELECT music_size FROM music_info WHERE music_url = ?", new String[]{emptyIfNull(url)});
        // Both a missing row and a NULL size give -1; otherwise the stored value is parsed as an
        // int.
        return size == null ? -1 : Integer.parseInt(size);
    }

    /** Bytes written so far by each download thread of url. */
    public Map<Integer, Integer> getMusicDownloadLengths(String url) {
        // Keyed by thread id. If a thread has more than one row, the last one read wins.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        Cursor c = db().rawQuery("SELECT threadid, downlength FROM musicdownlog WHERE downpath = ?", new String[]{emptyIfNull(url)});
        try {
            while (c.moveToNext()) {
                map.put(c.getInt(0), c.getInt(1));
            }
        } finally {
            c.close();
        }
        return map;
    }

    /**
     * Only adds rows and never removes rows already logged for this url, all in one transaction.
     */
    public synchronized void saveMusicLength(String url, Map<Integer, Integer> lengths) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Map.Entry<Integer, Integer> e : lengths.entrySet()) {
                ContentValues v = new ContentValues();
                v.put("downpath", url);
                v.put("threadid", e.getKey());
                v.put("downlength", e.getValue());
                db.insert("musicdownlog", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void updateMusicDownloadLength(String url, int threadId, int length) {
        ContentValues v = new ContentValues();
        v.put("downlength", length);
        // Changes only the row for that url and thread; nothing happens if that thread was never
        // logged.
        db().update("musicdownlog", v, "downpath = ? AND threadid = ?", new String[]{emptyIfNull(url), String.valueOf(threadId)});
    }

    public synchronized void deleteMusicDownloadLog(String url) {
        // Clears the progress of every thread of this url.
        db().delete("musicdownlog", "downpath = ?", new String[]{emptyIfNull(url)});
    }
}

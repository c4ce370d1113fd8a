/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper. The
 * helper calls onCreate for a new database file, and onUpgrade when the stored version is lower
 * than the one passed to the constructor. Each private create...Sql method only builds a CREATE
 * TABLE string. onCreate runs all twenty of them, then seeds the setting, article_category, area,
 * grade and subject_type rows. onUpgrade enters a fall-through switch at the stored version, so a
 * database several versions behind runs every later migration step in order, and each step catches
 * and logs its own exceptions instead of throwing them.
 */
package com.bu54.teacher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bu54.teacher.util.LogUtil;

/**
 * Has no fields of its own; all state lives in the SQLiteDatabase that the base class opens and
 * passes into onCreate and onUpgrade.
 */
public class MetaDataDbHelper extends SQLiteOpenHelper {

	/**
	 * All arguments go straight to SQLiteOpenHelper; the version given here is the target that a
	 * stored lower version triggers onUpgrade against, and nothing is opened until the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public MetaDataDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * SQLite gives int columns INTEGER affinity, float REAL and nvarchar TEXT, and ignores the
	 * declared lengths. Single-quoted names are taken as identifiers here. Because id is declared
	 * int(11) rather than INTEGER, it is an ordinary primary key and not an alias for the rowid.
	 */
	private String createAreaTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'area' ( ");
		sb.append(" 'id' int(11) NOT NULL, ");
		sb.append("  'parent_id' int(11) DEFAULT (0) , ");
		sb.append("  'city' nvarchar(30) NOT NULL , ");
		sb.append("  'city_code' nvarchar(10) NOT NULL , ");
		sb.append("  'price_rate' float NOT NULL , ");
		sb.append("  PRIMARY KEY ('id') ");
		sb.append("\t) ");
		return sb.toString();
	}

	/**
	 * id defaults to 0, so a second insert that omits id collides with the first on the primary
	 * key.
	 */
	private String createProtectionTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'protection' ( ");
		sb.append(" 'id' int(11) NOT NULL DEFAULT(0), ");
		sb.append(" 'protection' nvarchar(64)  NOT NULL, ");
		sb.append(" 'remark' nvarchar(256) , ");
		sb.append(" PRIMARY KEY ('id') ");
		sb.append(") ");
		return sb.toString();

	}

	/**
	 * gradetype's declared type contains CHAR, which SQLite maps to TEXT affinity.
	 * insertSubjectTypeRows fills these eight columns by position, so their order here must match
	 * its VALUES lists.
	 */
	private String createSubjectTypeTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'subject_type' ( ");
		sb.append(" 'id' int(11) NOT NULL, ");
		sb.append(" 'gradetype' nnvarchar(20) , ");
		sb.append(" 'subjectcode' nvarchar(20) , ");
		sb.append(" 'subjectname' nvarchar(100) , ");
		sb.append(" 'subjectdesc' nvarchar(100) , ");
		sb.append(" 'remark' nvarchar(40) , ");
		sb.append(" 'institutionprice' nvarchar(200) , ");
		sb.append(" 'sort' int , ");
		sb.append("  PRIMARY KEY ('id') ");
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * 'group' is an SQL keyword, so the quoting is what lets it serve as a column name, and
	 * queries must quote it the same way.
	 */
	private String createGradeTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'grade' ( ");
		sb.append(" 'id' int(11) NOT NULL, ");
		sb.append(" 'name' varchar(255) NOT NULL, ");
		sb.append(" 'group' int(11) NOT NULL , ");
		sb.append(" 'rank' int(11) NOT NULL , ");
		sb.append("  PRIMARY KEY ('id') ");
		sb.append(") ");
		return sb.toString();
	}

	private String createTeacherLevelTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'teacher_level' ( ");
		sb.append(" 'id' int(11) NOT NULL , ");
		sb.append(" 'level_code' nvarchar(40) , ");
		sb.append(" 'level_name' nvarchar(60) , ");
		sb.append("  'remark' nvarchar(40) , ");
		sb.append("  PRIMARY KEY ('id') ");
		sb.append(") ");
		return sb.toString();
	}

	private String createTeachModelTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'teach_model'( ");
		sb.append("'id' int(11) NOT NULL ,");
		sb.append("'model' nvarchar(64) NOT NULL,");
		sb.append("PRIMARY KEY ('id')");
		sb.append(") ");
		return sb.toString();
	}

	private String createTeacherTagTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'teacher_tag' ( ");
		sb.append(" 'id' int(11) NOT NULL , ");
		sb.append("'tag_name' nvarchar(64) NOT NULL, ");
		sb.append(" PRIMARY KEY ('id') ");
		sb.append(")  ");
		return sb.toString();
	}

	/**
	 * INTEGER PRIMARY KEY AUTOINCREMENT makes id the rowid and stops SQLite from reusing ids of
	 * deleted rows. The built statement is also printed to standard output before it is returned.
	 */
	private String createLoginInfoTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'login_info' ( ");
		sb.append(" 'id' INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(" 'username' nvarchar(30)  NOT NULL, ");
		sb.append(" 'password' nvarchar(16) NOT NULL,");
		sb.append(" 'statue' int(2) NOT NULL");
		sb.append(") ");
		System.out.println(sb);
		return sb.toString();
	}

	private String createAlarmInfoTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'alarm_info' ( ");
		sb.append(" 'id' INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(" 'alarmid' nvarchar(30)  NOT NULL");
		sb.append(") ");
		return sb.toString();
	}

	private String createTeacherFamousTagTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'teacher_famous_tag' ( ");
		sb.append(" 'id' int(11) NOT NULL , ");
		sb.append("'name' nvarchar(100) NOT NULL, ");
		sb.append(" 'type' int(1) NOT NULL , ");
		sb.append(" PRIMARY KEY ('id') ");
		sb.append(")  ");
		return sb.toString();
	}

	/**
	 * nvarchar with no length still has TEXT affinity, and the table has no unique constraint, so
	 * the same username and tag pair can be stored more than once.
	 */
	private String createSearchTagTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'search_tag' ( ");
		sb.append(" 'id' INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(" 'username' nvarchar(30) NOT NULL, ");
		sb.append(" 'sreachtag' nvarchar NOT NULL ");
		sb.append(")  ");
		return sb.toString();
	}

	/**
	 * Only huanxin_id is required; every other column is nullable and has TEXT affinity, so values
	 * such as avg_score are stored as text.
	 */
	private String createTeacherOnlineTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'teacher_online' ( ");
		sb.append(" 'id' INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(" 'huanxin_id' nvarchar NOT NULL, ");
		sb.append(" 'tech_range_id' nvarchar, ");
		sb.append(" 'avg_score' nvarchar, ");
		sb.append(" 'famous_tag' nvarchar, ");
		sb.append(" 'grade' nvarchar, ");
		sb.append(" 'subject' nvarchar, ");
		sb.append(" 'nickname' nvarchar, ");
		sb.append(" 'avatar' nvarchar, ");
		sb.append(" 'level' nvarchar, ");
		sb.append(" 'gender' nvarchar");
		sb.append(")  ");
		return sb.toString();
	}

	/**
	 * recordId is the key, and it is not generated, so every insert must supply it. isPay defaults
	 * to '2'. upgradeMusicAndFollowTables adds the same column with the same default, so new and
	 * upgraded databases end up with the same shape.
	 */
	private String createAskTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'ask' ( ");
		sb.append(" 'recordId' int(11) NOT NULL, ");
		sb.append(" 'consultId' varchar(255), ");
		sb.append(" 'consultName' varchar(255), ");
		sb.append(" 'consultMobile' varchar(255), ");
		sb.append(" 'applyTime' varchar(255), ");
		sb.append(" 'answerId' int(11), ");
		sb.append(" 'areaCode' varchar(255), ");
		sb.append(" 'teacherId' varchar(255), ");
		sb.append(" 'teacherName' varchar(255), ");
		sb.append(" 'teacherMobile' varchar(255), ");
		sb.append(" 'receiveTime' varchar(255), ");
		sb.append(" 'rejectReason' varchar(255), ");
		sb.append(" 'dataFrom' int(11), ");
		sb.append(" 'recordStatus' int(11), ");
		sb.append(" 'recommendReason' varchar(255), ");
		sb.append(" 'teacherAvatar' varchar(255), ");
		sb.append(" 'teacherGener' varchar(255), ");
		sb.append(" 'agencyName' varchar(255), ");
		sb.append(" 'majorName' varchar(255), ");
		sb.append(" 'studentAvatar' varchar(255), ");
		sb.append(" 'studentGener' varchar(255), ");
		sb.append(" 'answerDesc' varchar(4096), ");
		sb.append(" 'childBirthday' varchar(255), ");
		sb.append(" 'answerName' varchar(255), ");
		sb.append(" 'isPay' varchar(255) DEFAULT '2', ");
		sb.append("  PRIMARY KEY ('recordId') ");
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * insertDefaultArticleCategory supplies all five columns by position, so their order here is
	 * part of that insert's contract.
	 */
	private String createArticleCategoryTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'article_category' ( ");
		sb.append(" 'id' int(11) NOT NULL, ");
		sb.append(" 'name' varchar(255) NOT NULL, ");
		sb.append(" 'default_index' int(11), ");
		sb.append(" 'mine_index' int(11), ");
		sb.append(" 'userid' varchar(255), ");
		sb.append("  PRIMARY KEY ('id') ");
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * Unlike protection, id here is a text key with no default, and the statement is printed to
	 * standard output before being returned.
	 */
	private String createProtectionNewTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'protection_new' ( ");
		sb.append(" 'id' nvarchar(64) PRIMARY KEY, ");
		sb.append(" 'protection' nvarchar(64)  NOT NULL, ");
		sb.append(" 'remark' nvarchar(256) NOT NULL");
		sb.append(") ");
		System.out.println(sb);
		return sb.toString();
	}

	/**
	 * int(100) still yields INTEGER affinity; the number in parentheses has no effect in SQLite.
	 */
	private String createMusicInfoTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'music_info' ( ");
		sb.append(" 'id' INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(" 'music_name' nvarchar(256)  NOT NULL, ");
		sb.append(" 'music_url' nvarchar(256)  NOT NULL, ");
		sb.append(" 'music_hash' nvarchar(256)  NOT NULL, ");
		sb.append(" 'signer_name' nvarchar(64) , ");
		sb.append(" 'music_duration' int(100) , ");
		sb.append(" 'music_size' int(100) ");
		sb.append(") ");
		return sb.toString();
	}

	private String createMusicDownLogTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'musicdownlog' ( ");
		sb.append(" 'id' INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(" 'downpath' nvarchar(256)  NOT NULL, ");
		sb.append(" 'threadid' int(10) , ");
		sb.append(" 'downlength' int(100) ");
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * No unique constraint covers followid and userid, so the same pair can be inserted twice.
	 */
	private String createFollowTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'follow' ( ");
		sb.append(" 'id' INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(" 'followid' varchar(255) NOT NULL, ");
		sb.append(" 'userid' varchar(255) NOT NULL ");
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * Stores key-value rows in which itemValue must be non-null while itemName may be null, and
	 * nothing prevents two rows with the same itemName.
	 */
	private String createSettingTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'setting' ( ");
		sb.append(" 'id' INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(" 'itemName' varchar(255), ");
		sb.append(" 'itemValue' varchar(255) NOT NULL ");
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * Every column has TEXT affinity, learn_beans and vieworder included, so any numeric use of
	 * them needs a conversion by the reader.
	 */
	private String createLivePresentTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE 'live_present' ( ");
		sb.append(" 'id' INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(" 'presend_id' nvarchar(256)  NOT NULL, ");
		sb.append(" 'presend_name' nvarchar(256)  NOT NULL, ");
		sb.append(" 'learn_beans' nvarchar(256)  NOT NULL, ");
		sb.append(" 'avatar_min' nvarchar(256) , ");
		sb.append(" 'avatar_mid' nvarchar(256) , ");
		sb.append(" 'avatar_max' nvarchar(256) , ");
		sb.append(" 'type' nvarchar(64) , ");
		sb.append(" 'status' nvarchar(64) , ");
		sb.append(" 'user_id' nvarchar(256) , ");
		sb.append(" 'user_name' nvarchar(256) , ");
		sb.append(" 'remark' nvarchar(256) , ");
		sb.append(" 'vieworder' nvarchar(64) ");
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * Stores a regular expression under the item name 'mobile'. It matches a 1, then one of 3x,
	 * 47, 5x, 7x or 8x, then eight digits: eleven characters in total. For example, 1 + 38 +
	 * 00000000 gives 13800000000.
	 */
	private void insertDefaultSettings(SQLiteDatabase db) {
		String sql = " INSERT INTO setting ('itemName', 'itemValue') VALUES ('mobile', '[1]([3][0-9]{1}|[4][7]{1}|[5][0-9]{1}|[8][0-9]{1}|[7][0-9]{1})[0-9]{8}')";
		db.execSQL(sql);
	}

	/**
	 * Supplies all five columns by position. The int column's affinity stores '-1' as the integer
	 * -1, and both index columns start at 0.
	 */
	private void insertDefaultArticleCategory(SQLiteDatabase db) {
		String sql = " INSERT INTO article_category VALUES ('-1', '推荐', 0, 0, '')";
		db.execSQL(sql);
	}

	/**
	 * Quoted numbers are converted by column affinity: id '110000' is stored as integer 110000 and
	 * price_rate '1.200' as real 1.2, while city_code keeps the text '110000'. Running this a
	 * second time fails on the duplicate id.
	 */
	private void insertAreaRows(SQLiteDatabase db) {
		String sql = " INSERT INTO area VALUES ('110000', '86', '北京市', '110000', '1.200')";
		db.execSQL(sql);
		sql = " INSERT INTO area VALUES ('120000', '86', '天津市', '120000', '0.500')";
		db.execSQL(sql);
	}

	/**
	 * Each row maps by position to id, gradetype, subjectcode, subjectname, subjectdesc, remark,
	 * institutionprice and sort. Every gradetype is one of the six grade ids seeded by
	 * insertGradeRows. A given subjectcode always carries the same sort value, for example SX is 1
	 * and ZZ is 9 in every grade.
	 */
	private void insertSubjectTypeRows(SQLiteDatabase db) {
		String sql = " INSERT INTO subject_type VALUES ('1', '100105', 'SX', '数学', null,  '小学（1至6年级）包括：语文 数学 英语', '105',1)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('2', '100105', 'YW', '语文', null,  '小学（1至6年级）包括：语文 数学 英语', '105',4)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('3', '100105', 'YY', '英语', null,  '小学（1至6年级）包括：语文 数学 英语', '105',3)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('4', '200102', 'YW', '语文', null,  '初中（1至3年级）包括：语文 数学 英语 物理 生物 政治 历史 地理', '105',4)";
		db.execSQL(sql);
		 // From here most rows leave remark null. The text appears on every row of grades 100105
		 // and 100606, but only on the first row of 200102 and of 300102.
		 sql = " INSERT INTO subject_type VALUES ('5', '200102', 'SX', '数学', null,  null, '105',1)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('6', '200102', 'YY', '英语', null,  null, '105',3)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('7', '200102', 'SW', '生物', null,  null, '105',6)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('8', '200102', 'WL', '物理', null,  null, '105',2)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('9', '200102', 'ZZ', '政治', null,  null, '105',9)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('10', '200102', 'LS', '历史', null,  null, '105',8)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('11', '200102', 'DL', '地理', null,  null, '105',7)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('12', '300102', 'YW', '语文', null,  '高中（1至3年级）包括：语文 数学 英语 物理 化学 生物 政治 历史 地理', '105',4)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('13', '300102', 'SX', '数学', null,  null, '105',1)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('14', '300102', 'YY', '英语', null,  null, '105',3)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('15', '300102', 'WL', '物理', null,  null, '105',2)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('16', '300102', 'HX', '化学', null,  null, '105',5)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('17', '300102', 'SW', '生物', null,  null, '105',6)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('18', '300102', 'ZZ', '政治', null,  null, '105',9)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('19', '300102', 'LS', '历史', null,  null, '105',8)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('20', '300102', 'DL', '地理', null,  null, '105',7)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('21', '100606', 'SX', '数学', null,  '小升初数学', '105',1)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('22', '100606', 'YW', '语文', null,  '小升初语文', '105',4)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('23', '100606', 'YY', '英语', null,  '小升初英语', '105',3)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('24', '200303', 'YW', '语文', null,  null, '105',4)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('25', '200303', 'SX', '数学', null,  null, '105',1)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('26', '200303', 'YY', '英语', null,  null, '105',3)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('27', '200303', 'SW', '生物', null,  null, '105',6)";
		db.execSQL(sql);
		 // Rows may be inserted in any id order; the primary key does not depend on insertion
		 // order.
		 sql = " INSERT INTO subject_type VALUES ('29', '200303', 'ZZ', '政治', null,  null, '105',9)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('28', '200303', 'WL', '物理', null,  null, '105',2)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('30', '200303', 'LS', '历史', null,  null, '105',8)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('31', '200303', 'DL', '地理', null,  null, '105',7)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('32', '200303', 'HX', '化学', null,  null, '105',5)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('33', '300303', 'YW', '语文', null,  null, '105',4)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('34', '300303', 'SX', '数学', null,  null, '105',1)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('35', '300303', 'YY', '英语', null,  null, '105',3)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('36', '300303', 'WL', '物理', null,  null, '105',2)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('37', '300303', 'HX', '化学', null,  null, '105',5)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('38', '300303', 'SW', '生物', null,  null, '105',6)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('40', '300303', 'ZZ', '政治', null,  null, '105',9)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('41', '300303', 'LS', '历史', null,  null, '105',8)";
		db.execSQL(sql);
		 sql = " INSERT INTO subject_type VALUES ('42', '300303', 'DL', '地理', null,  null, '105',7)";
		db.execSQL(sql);
	}

	/**
	 * The ids are the codes stored as gradetype in subject_type. group runs 1 to 3 and rank is 0
	 * or 1 within each group, for example 200102 is group 2, rank 0.
	 */
	private void insertGradeRows(SQLiteDatabase db) {
		String sql = " INSERT INTO grade VALUES ('100105', '小学1~5年级', '1', '0')";
		db.execSQL(sql);
		sql = "INSERT INTO grade VALUES ('100606', '小学6年级', '1', '1')";
		db.execSQL(sql);
		sql = "INSERT INTO grade VALUES ('200102', '初中1~2年级', '2', '0')";
		db.execSQL(sql);
		sql = "INSERT INTO grade VALUES ('200303', '初中3年级', '2', '1')";
		db.execSQL(sql);
		sql = "INSERT INTO grade VALUES ('300102', '高中1~2年级', '3', '0')";
		db.execSQL(sql);
		sql = "INSERT INTO grade VALUES ('300303', '高中3年级', '3', '1')";
		db.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(createAreaTableSql());
			db.execSQL(createProtectionTableSql());
			db.execSQL(createSubjectTypeTableSql());
			db.execSQL(createGradeTableSql());
			db.execSQL(createTeacherLevelTableSql());
			db.execSQL(createTeachModelTableSql());
			db.execSQL(createTeacherTagTableSql());
			db.execSQL(createLoginInfoTableSql());
			db.execSQL(createAlarmInfoTableSql());
			db.execSQL(createTeacherFamousTagTableSql());
			db.execSQL(createSearchTagTableSql());
			db.execSQL(createTeacherOnlineTableSql());
			db.execSQL(createAskTableSql());
			db.execSQL(createArticleCategoryTableSql());
			db.execSQL(createProtectionNewTableSql());
			db.execSQL(createMusicInfoTableSql());
			db.execSQL(createMusicDownLogTableSql());
			db.execSQL(createFollowTableSql());
			db.execSQL(createSettingTableSql());
			db.execSQL(createLivePresentTableSql());
			// Seeding runs only after all twenty tables exist, because each insert needs its
			// target table.
			insertDefaultSettings(db);
			insertDefaultArticleCategory(db);
			insertAreaRows(db);
			insertGradeRows(db);
			insertSubjectTypeRows(db);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * oldVersion picks the entry point, and newVersion is never read. For example, oldVersion 12
	 * runs recreateProtectionNewTable, recreateSettingTable, upgradeMusicAndFollowTables and
	 * createLivePresentTable, while oldVersion 3 runs all seven steps from recreateTables on.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// each step falls through to the later ones
		switch (oldVersion) {
		// Versions 1 to 8 have no step of their own and all start at the full rebuild.
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			recreateTables(db);
		case 9:
			recreateLoginAndSearchTags(db);
		// Versions 10 and 11 share the same entry point.
		case 10:
		case 11:
			createAskAndArticleCategoryTables(db);
		case 12:
			recreateProtectionNewTable(db);
		case 13:
			recreateSettingTable(db);
		case 14:
			upgradeMusicAndFollowTables(db);
		case 15:
			createLivePresentTable(db);
		// An oldVersion below 1 or above 15 matches no case, so the database is left unchanged.
		default:
			break;
		}
	}

	/**
	 * Each drop has its own try block, so one failing drop does not stop the rest. All eleven
	 * dropped tables are then recreated, and three of them are reseeded. search_tag is left alone
	 * here; the next fall-through step creates it.
	 */
	private void recreateTables(SQLiteDatabase db) {
		try {
			db.execSQL("drop table if exists  teach_model");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  subject_type");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  grade");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  teacher_level");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  teacher_tag");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  area");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  protection");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  login_info");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  alarm_info");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  teacher_famous_tag");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  teacher_online");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		// Creation and seeding share one try block, so a failed CREATE also skips the seed inserts
		// that follow it.
		try {
			db.execSQL(createAreaTableSql());
			db.execSQL(createProtectionTableSql());
			db.execSQL(createSubjectTypeTableSql());
			db.execSQL(createGradeTableSql());
			db.execSQL(createTeacherLevelTableSql());
			db.execSQL(createTeachModelTableSql());
			db.execSQL(createTeacherTagTableSql());
			db.execSQL(createLoginInfoTableSql());
			db.execSQL(createAlarmInfoTableSql());
			db.execSQL(createTeacherFamousTagTableSql());
			db.execSQL(createTeacherOnlineTableSql());
			insertAreaRows(db);
			insertGradeRows(db);
			insertSubjectTypeRows(db);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * Because of the fall-through, this also runs right after recreateTables and drops the
	 * login_info table it just built. drop if exists lets it work either way. Any stored login
	 * rows are lost.
	 */
	private void recreateLoginAndSearchTags(SQLiteDatabase db) {
		try {
			db.execSQL("drop table if exists  login_info");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL("drop table if exists  search_tag");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL(createLoginInfoTableSql());
			db.execSQL(createSearchTagTableSql());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * Nothing is dropped first. If ask already exists, its CREATE throws, the article_category
	 * table and its default row are skipped, and the exception is only logged.
	 */
	private void createAskAndArticleCategoryTables(SQLiteDatabase db) {
		try {
			db.execSQL(createAskTableSql());
			db.execSQL(createArticleCategoryTableSql());
			insertDefaultArticleCategory(db);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * Dropping before creating lets this step rerun on a database that already has protection_new,
	 * at the cost of its rows.
	 */
	private void recreateProtectionNewTable(SQLiteDatabase db) {
		try {
			db.execSQL("drop table if exists  protection_new");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL(createProtectionNewTableSql());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * Any stored settings are replaced by the single default row from insertDefaultSettings.
	 */
	private void recreateSettingTable(SQLiteDatabase db) {
		try {
			db.execSQL("drop table if exists  setting");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		try {
			db.execSQL(createSettingTableSql());
			insertDefaultSettings(db);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * The drops come before the alter in the same try block, so they still happen if the alter
	 * throws. Entering at 10 or 11 creates ask with isPay already present; the ADD then fails as a
	 * duplicate column and is only logged, leaving the drops done.
	 */
	private void upgradeMusicAndFollowTables(SQLiteDatabase db) {
		try {
			db.execSQL("drop table if exists  music_info");
			db.execSQL("drop table if exists  musicdownlog");
			db.execSQL("alter table ask ADD 'isPay' varchar(255) Default '2'");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		// follow is created without a prior drop, so if it already exists, the CREATE throws after
		// the two music tables are created.
		try {
			db.execSQL(createMusicInfoTableSql());
			db.execSQL(createMusicDownLogTableSql());
			db.execSQL(createFollowTableSql());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * Every migration path from versions 1 to 15 ends here. The table is created without a prior
	 * drop, so if live_present already exists, the CREATE throws and the exception is only logged.
	 */
	private void createLivePresentTable(SQLiteDatabase db) {
		try {
			db.execSQL(createLivePresentTableSql());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}
}

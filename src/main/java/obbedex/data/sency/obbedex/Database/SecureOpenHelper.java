/*
 * Local SQLite storage for the app: the class defines the OBBEDEX database as SQL strings and
 * column-name constants, creates it, and offers insert, update, delete and query methods. These
 * cover checklists, attachments, checking records and inbox rows, work orders, scan records,
 * parameters, locations, the user table and mall tenants and categories. Most methods get the
 * helper's cached database, run one or two statements, copy cursor columns into model objects or
 * maps by position, and close the database before returning. Methods that return a String answer
 * "Y" or "Saved" on success and the exception text on failure, while the void methods let
 * exceptions reach the caller. Readers that use SELECT * depend on the column order in the CREATE
 * scripts, so the scripts and those positional readers have to change together.
 */
package obbedex.data.sency.obbedex.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import obbedex.data.sency.obbedex.Mall.ArrayListTenant;
import obbedex.data.sency.obbedex.Mall.ArraylistCategory;
import obbedex.data.sency.obbedex.Model.CheckDetail;
import obbedex.data.sency.obbedex.Model.Checklist_check;
import obbedex.data.sency.obbedex.Model.Checklist_sch;
import obbedex.data.sency.obbedex.Model.DataSpinner;
import obbedex.data.sency.obbedex.Model.ImgAttch;
import obbedex.data.sency.obbedex.Model.Location;
import obbedex.data.sency.obbedex.Model.Parameter;
import obbedex.data.sency.obbedex.Model.ReportModel;
import obbedex.data.sency.obbedex.Model.User;
import obbedex.data.sency.obbedex.Model.WOlist;

/**
 * As a SQLiteOpenHelper, the class keeps one database object per instance: getWritableDatabase
 * returns that same object until close is called, and the next call after a close opens the file
 * again.
 */
public class SecureOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * database, and onUpgrade empties the attachment, tenant and category tables.
     */
    public static final int VERSION = 11;
    /**
     * Name of the database file in the app's private database directory. A different name opens a
     * new, empty database.
     */
    public static final String DATABASE_NAME = "OBBEDEX";
    /**
     * LISTTENANT declares no key, so an insert never fails on a repeated tenant. getTenant and
     * getCategory read its columns either by name or by their position in the SELECT.
     */
    private final String CREATE_TENANT_TABLE = "CREATE TABLE LISTTENANT (kdtenant TEXT,kdkategori TEXT, floor TEXT,nama TEXT,storeno TEXT, phone TEXT,image TEXT,descs TEXT,whatsapp TEXT,catalog TEXT)";
    /**
     * Column names shared by LISTTENANT and, for kdkategori and image, by KATEGORI. SQLite
     * compares identifiers without regard to case, so the upper-case names used in some queries
     * reach the same columns.
     */
    private static final String COLUMN_KDTENANT = "kdtenant";
    private static final String COLUMN_KDKATEGORI = "kdkategori";
    private static final String COLUMN_FLOOR = "floor";
    private static final String COLUMN_NAMA = "nama";
    private static final String COLUMN_STORENO = "storeno";
    private static final String COLUMN_PHONE = "phone";
    private static final String COLUMN_IMAGE = "image";
    private static final String COLUMN_DESCS = "descs";
    private static final String COLUMN_WA = "whatsapp";
    private static final String COLUMN_CATALOG = "catalog";

    /**
     * KATEGORI column order is kdkategori, nmkategori, image. getCategory reads positions 0 to 2
     * in that order, and getcateg reads image at position 2.
     */
    private final String CREATE_TENANT_KATEGORI = "CREATE TABLE KATEGORI (kdkategori TEXT,nmkategori TEXT, image TEXT)";

    /**
     * Used by onUpgrade. IF EXISTS lets the drop succeed even when the table is not there.
     */
    private final String DROP_TENANT_TABLE = "DROP TABLE IF EXISTS LISTTENANT";
    private final String DROP_KATEGORI_TABLE = "DROP TABLE IF EXISTS KATEGORI";
    /**
     * ChecklistTbl declares no key. getSchedule reads it with SELECT * and maps positions 0 to 11
     * to these twelve columns in the order written here.
     */
    public static final String SCRIPT_ChecklistTbl = "create table ChecklistTbl (indexsch text , cdChecklist text , nameChecklist text , catChecklist text , noteChecklist text , dateChecklist text , remarkChecklist text , nmlocChecklist text , nmstatChecklist text , checkdateChecklist text , checkdescChecklist text , checkbyChecklist text );";
    /**
     * The column order NO, PARAM_DESC, PARAM_STAT, CHECK_ID is what insertLoadParamCeklist's
     * positional VALUES and ListParameterUpload's SELECT * depend on.
     */
    public static final String SCRIPT_CheckParam = "create table PARAM_CHECK (NO integer primary key AUTOINCREMENT, PARAM_DESC text , PARAM_STAT text,CHECK_ID text );";
    /**
     * No key is declared. UpdateParamSelect and DeleteChecklistParam pick rows by the pair
     * indexLsChecklist and idtempLsChecklist, so every row that shares a pair is changed together.
     */
    public static final String SCRIPT_ListChecklistTbl = "create table ListChecklistTbl (indexLsChecklist text , cdcatLsChecklist text , idtempLsChecklist text , CDOPTLsChecklist text , valoptLsChecklist text , remarksLsChecklist text );";
    /**
     * LOC_id is the primary key, so insertLocation throws when an id repeats. Its VALUES list
     * follows the order LOC_id, LOC_NAMA, LOC_PROJ, LOC_AREA.
     */
    public static final String SCRIPT_Location = "create table LOCATION (LOC_id text primary key , LOC_NAMA text , LOC_PROJ text,LOC_AREA text );";
    public static final String SCRIPT_ParamChecklistTbl = "create table ParamChecklistTbl (idParamChecklist text , textParamChecklist text , cdParamChecklist text , subParamChecklist text , CDOPTParamChecklist text );";
    /**
     * insertParamLoad binds into this order: id, DEPT, PARAM, KD_DEPT. Because id is unique, each
     * row has its own id.
     */
    public static final String SCRIPT_Parameter = "create table PARAMETER (id text primary key , DEPT text, PARAM text, KD_DEPT text );";
    /**
     * NIK is the key. getUserLogin maps positions 0 to 5 in this order, and insertUserLogin writes
     * the literal '1' into APP_VERSION.
     */
    public static final String SCRIPT_User = "create table USER (NIK text primary key , NAMA text , DEPT text , PROJ text, STATUS text ,APP_VERSION text );";
    /**
     * CHECKING is keyed on the pair (ID, WAKTU), so one ID can own several rows with different
     * WAKTU values. Updates and deletes below that match on ID alone change all of those rows.
     */
    public static final String SCRIPT_Checking = "create table CHECKING (ID text , LOCATION text , WAKTU text ,USER text ,NOTE text,STATUS text ,ACKNOWLEDGE text ,ACKNOWLEDGE_BY text ,FROM_DEPT text ,TO_DEPT text ,STAT_UPLOAD text ,PRIMARY KEY ( ID , WAKTU));";
    /**
     * CHECKING_tmp repeats the CHECKING columns behind an autoincrement NO. Its readers therefore
     * use positions one higher than the CHECKING readers, and rows with the same ID are never
     * rejected.
     */
    public static final String SCRIPT_Checking_tmp = "create table CHECKING_tmp (NO integer primary key AUTOINCREMENT, ID text, LOCATION text , WAKTU text,USER text ,NOTE text,STATUS text ,ACKNOWLEDGE text ,ACKNOWLEDGE_BY text ,FROM_DEPT text ,TO_DEPT text ,STAT_UPLOAD text );";
    public static final String SCRIPT_Comment = "create table COMMENT (NO text primary key , IDCHECK text , WAKTU_CHECK text,USER text ,KOMENTAR text,WAKTU_KOMENTAR text ,STAT text );";
    /**
     * ResultScan's positions 0 to 4 refer to this order: SCAN_ID, SCAN_NAMA, SCAN_DEPT, SCAN_QR,
     * SCAN_TMP2.
     */
    public static final String SCRIPT_SCAN = "create table SCAN_DATA (SCAN_ID Integer primary key AUTOINCREMENT, SCAN_NAMA text , SCAN_DEPT text , SCAN_QR text, SCAN_TMP2 text );";
    /**
     * SCAN_TRANS rows connect to SCAN_DATA only through SCAN_TRANSTMP = SCAN_TMP2 in ListHRScan.
     * insertScan never sets SCAN_TRANSID, so SQLite assigns it.
     */
    public static final String SCRIPT_TransScan = "create table SCAN_TRANS (SCAN_TRANSID Integer primary key AUTOINCREMENT, SCAN_TRANSTIME text , SCAN_EVENTNAME text , SCAN_TRANSTMP text );";
    /**
     * WO declares no key, so a repeated no_req adds a second row. picsign is declared blob, but
     * insertWOList and UpdateSignature pass text, and SQLite stores each value with the type it
     * was given.
     */
    public static final String SCRIPT_WOList = "create table WO (no_req text , date_req text , from_name text , nmtype text , descr_name text , unit text , project text , nm_user text , senddate text , start_time text , end_time_head text , closedate text , st_head text , detail_item text , statsync text , picsign blob );";
    /**
     * In both attachment tables NoAttchTbl is an INTEGER PRIMARY KEY AUTOINCREMENT. Left unset, it
     * takes the next unused number; set explicitly, it must be an integer or numeric text.
     */
    public static final String SCRIPT_AttchChecklistTbl = "create table AttchChecklistTbl (Nomor text , indexschAttchTbl text , NoAttchTbl Integer primary key AUTOINCREMENT, timeschAttch text , textschAttch text , FileAttchTbl blob);";
    public static final String SCRIPT_AttchChecklistTbl2 = "create table AttchChecklistTbl2 (Nomor text , indexschAttchTbl text , NoAttchTbl Integer primary key AUTOINCREMENT, timeschAttch text , textschAttch text , FileAttchTbl blob);";
    /**
     * No key is declared. getOption, getParamCheck and the two count queries match option rows on
     * CDOptChecklist and VALOptChecklist.
     */
    public static final String SCRIPT_OptChecklistTbl = "create table OptChecklistTbl (CDOptChecklist text , DESOptChecklist text , VALOptChecklist text , NMOptChecklist text );";

    /**
     * The query builders below concatenate these constants into SQL. The CREATE scripts spell the
     * same names as literals, so a rename has to be made in both places.
     */
    public static final String UserTbl = "USER";
    public static final String UserNik = "NIK";

    public static final String UserNama = "NAMA";
    public static final String UserDept = "DEPT";
    public static final String UserProj = "PROJ";
    public static final String UserStat = "STATUS";
    public static final String UserAppsVersion = "APP_VERSION";

    public static final String LocationTbl = "LOCATION";
    public static final String LocId = "LOC_id";
    public static final String LocNama = "LOC_NAMA";
    public static final String LocProj = "LOC_PROJ";
    public static final String LocArea = "LOC_AREA";

    public static final String ParameterTbl = "PARAMETER";
    public static final String ParamId = "id";
    public static final String Parameter = "PARAM";
    public static final String ParamDept = "DEPT";
    public static final String ParamKdDept = "KD_DEPT";

    public static final String CheckingTbl_tmp = "CHECKING_tmp";
    public static final String CheckingTbl = "CHECKING";
    public static final String AttchChecklistTbl = "AttchChecklistTbl";
    static final String AttchChecklistTbl2 = "AttchChecklistTbl2";
    public static final String ChecklistTbl = "ChecklistTbl";
    public static final String OptChecklistTbl = "OptChecklistTbl";
    public static final String ListChecklistTbl = "ListChecklistTbl";
    public static final String ParamChecklistTbl = "ParamChecklistTbl";
    /**
     * Column names shared by CHECKING and CHECKING_tmp. CheckingNo exists only in CHECKING_tmp.
     */
    public static final String CheckingiD = "ID";
    public static final String Checkingloc = "LOCATION";
    public static final String CheckingTime = "WAKTU";
    public static final String CheckingUSER = "USER";
    public static final String CheckingNote = "NOTE";
    public static final String CheckingStatus = "STATUS";
    public static final String CheckingAck = "ACKNOWLEDGE";
    public static final String CheckingAckBy = "ACKNOWLEDGE_BY";
    public static final String CheckingFromDept = "FROM_DEPT";
    public static final String CheckingToDept = "TO_DEPT";
    public static final String CheckingUpload = "STAT_UPLOAD";
    public static final String CheckingNo = "NO";

    public static final String CommentNo = "NO";
    public static final String CommentIdCheck = "IDCHECK";
    public static final String CommentCheckingTime = "WAKTU_CHECK";
    public static final String CommentUser = "USER";
    public static final String CommentVal = "KOMENTAR";
    public static final String CommentTime = "WAKTU_KOMENTAR";
    public static final String CommentStat = "STAT";
    public static final String CommentTbl = "COMMENT";

    /**
     * PARAM_CHECK names. CheckParamNo is the integer key that UpdateValueParam matches.
     */
    public static final String CheckParamId = "CHECK_ID";
    public static final String CheckParam = "PARAM_DESC";
    public static final String CheckParamStat = "PARAM_STAT";
    public static final String CheckParamNo = "NO";
    public static final String CheckParamTbl = "PARAM_CHECK";

    public static final String ScanTbl = "SCAN_DATA";
    public static final String ScanID = "SCAN_ID";
    public static final String ScanNama = "SCAN_NAMA";
    public static final String ScanDept = "SCAN_DEPT";
    public static final String ScanQR = "SCAN_QR";
    /**
     * ScanTmp1 names the SCAN_TMP2 column, which ListHRScan joins against SCAN_TRANSTMP.
     */
    public static final String ScanTmp1 = "SCAN_TMP2";

    public static final String TransScanTbl = "SCAN_TRANS";
    public static final String TransID = "SCAN_TRANSID";
    public static final String TransTime = "SCAN_TRANSTIME";
    public static final String TransNMEvent = "SCAN_EVENTNAME";
    public static final String TransTmp = "SCAN_TRANSTMP";

    public static final String WOListTbl = "WO";
    public static final String WOno_req = "no_req";
    public static final String WOdate_req = "date_req";
    public static final String WOfrom_name = "from_name";
    public static final String WOnmtype = "nmtype";
    public static final String WOdescr_name = "descr_name";
    public static final String WOunit = "unit";
    public static final String WOproject = "project";
    public static final String WOnm_user = "nm_user";
    public static final String WOsenddate = "senddate";
    public static final String WOstart_time = "start_time";
    public static final String WOend_time_head = "end_time_head";
    public static final String WOclosedate = "closedate";
    public static final String WOst_head = "st_head";
    public static final String WOstatussync = "statsync";
    public static final String WOdetail_item = "detail_item";
    public static final String WOpicsign = "picsign";

    /**
     * Attachment content column. getAttachment and getAttachmentbyNo read it with getString into
     * setBin.
     */
    public static final String FileAttch = "FileAttchTbl";

    public static final String indexschAttch = "indexschAttchTbl";
    public static final String NoAttchChecklist = "NoAttchTbl";
    public static final String timeschAttch = "timeschAttch";
    public static final String textschAttch = "textschAttch";

    //checklist
    public static final String indexChecklist = "indexsch";
    public static final String cdChecklist = "cdChecklist";
    public static final String nameChecklist = "nameChecklist";
    public static final String catChecklist = "catChecklist";
    public static final String noteChecklist = "noteChecklist";
    public static final String dateChecklist = "dateChecklist";
    public static final String remarkChecklist = "remarkChecklist";
    public static final String nmlocChecklist = "nmlocChecklist";
    public static final String nmstatChecklist = "nmstatChecklist";
    public static final String checkdateChecklist = "checkdateChecklist";
    public static final String checkdescChecklist = "checkdescChecklist";
    public static final String checkbyChecklist = "checkbyChecklist";

    public static final String CDOptChecklist = "CDOptChecklist";
    public static final String DESOptChecklist = "DESOptChecklist";
    public static final String VALOptChecklist = "VALOptChecklist";
    public static final String NMOptChecklist = "NMOptChecklist";

    public static final String indexLsChecklist = "indexLsChecklist";
    public static final String cdcatLsChecklist = "cdcatLsChecklist";
    public static final String idtempLsChecklist = "idtempLsChecklist";
    public static final String CDOPTLsChecklist = "CDOPTLsChecklist";
    public static final String valoptLsChecklist = "valoptLsChecklist";
    public static final String remarksLsChecklist = "remarksLsChecklist";

    public static final String idParamChecklist = "idParamChecklist";
    public static final String textParamChecklist = "textParamChecklist";
    public static final String cdParamChecklist = "cdParamChecklist";
    public static final String subParamChecklist = "subParamChecklist";
    public static final String CDOPTParamChecklist = "CDOPTParamChecklist";
    public SQLiteDatabase o_db = null;

    public SecureOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);

        // Opening the database in the constructor runs onCreate or onUpgrade before the
        // constructor returns. Schema errors therefore surface here, and the file work happens on
        // the calling thread.
        o_db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. No statement depends on another, so
        // their order is free. Edits to these scripts reach an existing database only through what
        // onUpgrade does.
        db.execSQL(SCRIPT_Checking);
        db.execSQL(SCRIPT_Checking_tmp);
        db.execSQL(SCRIPT_CheckParam);
        db.execSQL(SCRIPT_Location);
        db.execSQL(SCRIPT_Parameter);
        db.execSQL(SCRIPT_User);
        db.execSQL(SCRIPT_Comment);
        db.execSQL(SCRIPT_SCAN);
        db.execSQL(SCRIPT_TransScan);
        db.execSQL(SCRIPT_WOList);
        db.execSQL(SCRIPT_AttchChecklistTbl);
        db.execSQL(SCRIPT_AttchChecklistTbl2);
        db.execSQL(SCRIPT_OptChecklistTbl);
        db.execSQL(SCRIPT_ParamChecklistTbl);
        db.execSQL(SCRIPT_ListChecklistTbl);
        db.execSQL(SCRIPT_ChecklistTbl);
        db.execSQL(CREATE_TENANT_TABLE);
        db.execSQL(CREATE_TENANT_KATEGORI);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuilds both attachment tables empty whatever oldVersion and newVersion are, so any
        // version step discards stored attachments. Tables not named in this method keep their
        // rows and their original columns.
        db.execSQL("DROP TABLE " + AttchChecklistTbl);
        db.execSQL(SCRIPT_AttchChecklistTbl);

        db.execSQL("DROP TABLE " + AttchChecklistTbl2);
        db.execSQL(SCRIPT_AttchChecklistTbl2);

        // LISTTENANT and KATEGORI are also recreated empty, and they stay empty until addTenant
        // and addkategori insert again.
        db.execSQL(DROP_TENANT_TABLE);
        db.execSQL(DROP_KATEGORI_TABLE);
        db.execSQL(CREATE_TENANT_TABLE);
        db.execSQL(CREATE_TENANT_KATEGORI);
    }


    /**
     * Writes to AttchChecklistTbl2 with an explicit NoAttchTbl. Because that column is the integer
     * primary key, CONFLICT_REPLACE overwrites an existing row with the same number instead of
     * adding one. Nomor, timeschAttch and textschAttch are not supplied, so they are NULL in the
     * written row.
     */
    public String insertMstAttc(String indexschAttch, String NoAttchTbl, String FileAttchTbl) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put(SecureOpenHelper.indexschAttch, indexschAttch);
            values.put(SecureOpenHelper.NoAttchChecklist, NoAttchTbl);
            values.put(SecureOpenHelper.FileAttch, FileAttchTbl);
            SQLiteDatabase db = this.getWritableDatabase();
            db.insertWithOnConflict(AttchChecklistTbl2, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Closing here closes the helper's shared instance; the next getWritableDatabase call
            // opens it again.
            db.close();
            // The row id returned by the insert is not checked, so "Y" means only that no
            // exception was thrown.
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * ParamChecklistTbl has no key, so CONFLICT_REPLACE never finds a conflict and every call adds
     * a row. Loading the same parameters twice duplicates them unless deleteChecklistParam clears
     * the table first. Duplicates also repeat rows in getParamCheck's join on idParamChecklist.
     */
    public String insertMstParam(String idParamChecklist, String textParamChecklist, String cdParamChecklist, String subParamChecklist, String CDOPTParamChecklist) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put(SecureOpenHelper.idParamChecklist, idParamChecklist);
            values.put(SecureOpenHelper.textParamChecklist, textParamChecklist);
            values.put(SecureOpenHelper.cdParamChecklist, cdParamChecklist);
            values.put(SecureOpenHelper.subParamChecklist, subParamChecklist);
            values.put(SecureOpenHelper.CDOPTParamChecklist, CDOPTParamChecklist);
            SQLiteDatabase db = this.getWritableDatabase();
            db.insertWithOnConflict(ParamChecklistTbl, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // This statement is built only for the log. The real insert above binds the values
            // through ContentValues, so quotes inside the inputs do not affect it.
            Log.d("Q", "INSERT INTO ParamChecklistTbl(" + SecureOpenHelper.idParamChecklist + " , textParamChecklist, cdParamChecklist, subParamChecklist, CDOPTParamChecklist) VALUES ('" + idParamChecklist + "','" + textParamChecklist + "','" + cdParamChecklist + "','" + subParamChecklist + "','" + CDOPTParamChecklist + "'))");
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Follows the same pattern for OptChecklistTbl. With no key, repeated loads pile up, and
     * getOption then returns each repeated option more than once.
     */
    public String insertMstOpt(String CDOptChecklist, String DESPChecklist, String VALOptChecklist, String NMOptChecklist) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put(SecureOpenHelper.CDOptChecklist, CDOptChecklist);
            values.put(SecureOpenHelper.DESOptChecklist, DESPChecklist);
            values.put(SecureOpenHelper.VALOptChecklist, VALOptChecklist);
            values.put(SecureOpenHelper.NMOptChecklist, NMOptChecklist);
            SQLiteDatabase db = this.getWritableDatabase();
            db.insertWithOnConflict(OptChecklistTbl, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Log.d("Q", "INSERT INTO OptChecklistTbl(" + SecureOpenHelper.CDOptChecklist + " , DESOptChecklist, VALOptChecklist, NMOptChecklist) VALUES ('" + CDOptChecklist + "','" + DESPChecklist + "','" + VALOptChecklist + "','" + NMOptChecklist + "'))");
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Leaves NoAttchTbl unset so SQLite assigns the next number; AUTOINCREMENT never hands out a
     * number that was used before, even after a delete. An empty textschAttch makes the row count
     * as "FILE" in getAttachment, and any other non-null text makes it count as "SIGN".
     */
    public String insertAttachment(String Nomor, String indexschAttchTbl, String FileAttchTbl, String timeschAttch, String textschAttch) {

        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put("Nomor", Nomor);
            values.put(SecureOpenHelper.indexschAttch, indexschAttchTbl);
            values.put(SecureOpenHelper.FileAttch, FileAttchTbl);
            values.put(SecureOpenHelper.timeschAttch, timeschAttch);
            values.put(SecureOpenHelper.textschAttch, textschAttch);
            SQLiteDatabase db = this.getWritableDatabase();
            db.insertWithOnConflict(AttchChecklistTbl2, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Adds one ListChecklistTbl row. Since no key exists, inserting the same (indexLsChecklist,
     * idtempLsChecklist) pair twice means UpdateParamSelect changes both copies and getParamCheck
     * lists both.
     */
    public String insertList(String indexLsChecklist, String cdcatLsChecklist, String idtempLsChecklist, String CDOPTLsChecklist, String valoptLsChecklist, String remarksLsChecklist) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put(SecureOpenHelper.indexLsChecklist, indexLsChecklist);
            values.put(SecureOpenHelper.cdcatLsChecklist, cdcatLsChecklist);
            values.put(SecureOpenHelper.idtempLsChecklist, idtempLsChecklist);
            values.put(SecureOpenHelper.CDOPTLsChecklist, CDOPTLsChecklist);
            values.put(SecureOpenHelper.valoptLsChecklist, valoptLsChecklist);
            values.put(SecureOpenHelper.remarksLsChecklist, remarksLsChecklist);
            SQLiteDatabase db = this.getWritableDatabase();
            db.insertWithOnConflict(ListChecklistTbl, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Log.d("Q", "INSERT INTO ListChecklistTbl(" + SecureOpenHelper.indexLsChecklist + " , cdcatLsChecklist, idtempLsChecklist, CDOPTLsChecklist, valoptLsChecklist, remarksLsChecklist) VALUES ('" + indexLsChecklist + "','" + cdcatLsChecklist + "','" + idtempLsChecklist + "','" + CDOPTLsChecklist + "','" + valoptLsChecklist + "','" + remarksLsChecklist + "')");
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Appends a ChecklistTbl row. A repeated indexChecklist gives two schedule rows; getSchedule
     * returns both, UpdateFinishChecklist updates both and DeleteChecklist removes both.
     */
    public String insertChecklist(String indexChecklist, String cdChecklist, String nameChecklist, String catChecklist, String noteChecklist, String dateChecklist, String remarkChecklist, String nmloc, String nmstat, String checkdate, String checkdesc, String checkby) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put(SecureOpenHelper.indexChecklist, indexChecklist);
            values.put(SecureOpenHelper.cdChecklist, cdChecklist);
            values.put(SecureOpenHelper.nameChecklist, nameChecklist);
            values.put(SecureOpenHelper.catChecklist, catChecklist);
            values.put(SecureOpenHelper.noteChecklist, noteChecklist);
            values.put(SecureOpenHelper.dateChecklist, dateChecklist);
            values.put(SecureOpenHelper.remarkChecklist, remarkChecklist);
            values.put(SecureOpenHelper.nmlocChecklist, nmloc);
            values.put(SecureOpenHelper.nmstatChecklist, nmstat);
            values.put(SecureOpenHelper.checkdateChecklist, checkdate);
            values.put(SecureOpenHelper.checkdescChecklist, checkdesc);
            values.put(SecureOpenHelper.checkbyChecklist, checkby);
            SQLiteDatabase db = this.getWritableDatabase();
            db.insertWithOnConflict(ChecklistTbl, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Log.d("Q", "INSERT INTO ChecklistTbl(" + SecureOpenHelper.indexChecklist + " , cdChecklist, nameChecklist, catChecklist, noteChecklist, dateChecklist, remarkChecklist, nmlocChecklist, nmstatChecklist, checkdateChecklist, checkdescChecklist, checkbyChecklist) VALUES ('" + indexChecklist + "','" + cdChecklist + "','" + nameChecklist + "','" + catChecklist + "','" + noteChecklist + "','" + dateChecklist + "','" + remarkChecklist + "'),'" + nmloc + "'),'" + nmstat + "'),'" + checkdate + "','" + checkdesc + "','" + checkby + "'))");
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * An empty string leaves its column unchanged, so a caller can set only the value or only the
     * remark. If both are empty, ContentValues is empty, update throws IllegalArgumentException,
     * and the method returns that exception's text instead of "Saved". A null argument throws
     * NullPointerException at equals and is caught the same way.
     */
    public String UpdateParamSelect(String indexLsChecklist, String idtempLsChecklist, String valoptLsChecklist, String remarksLsChecklist) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            if (!valoptLsChecklist.equals("")) {
                values.put(SecureOpenHelper.valoptLsChecklist, valoptLsChecklist);
            }
            if (!remarksLsChecklist.equals("")) {
                values.put(SecureOpenHelper.remarksLsChecklist, remarksLsChecklist);
            }
            SQLiteDatabase db = this.getWritableDatabase();
            // String.valueOf turns a null key into the text "null". That text is compared like any
            // other value, so it does not match rows whose key is SQL NULL.
            db.update(ListChecklistTbl, values, "indexLsChecklist = ? AND idtempLsChecklist = ? ", new String[]{String.valueOf(indexLsChecklist), String.valueOf(idtempLsChecklist)});
            db.close();
            ret = "Saved";
        } catch (Exception ex) {
            ret = ex.toString();
        }
        return ret;
    }

    /**
     * Sets the check date, description and checker on every ChecklistTbl row with this indexsch.
     * Once checkbyChecklist is non-empty, getSchedule's completed filter includes the row. "Saved"
     * comes back even when no row matched, because the affected-row count is not read.
     */
    public String UpdateFinishChecklist(String checkdateChecklist, String checkdescChecklist, String checkbyChecklist, String indexChecklist) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put(SecureOpenHelper.checkdateChecklist, checkdateChecklist);
            values.put(SecureOpenHelper.checkdescChecklist, checkdescChecklist);
            values.put(SecureOpenHelper.checkbyChecklist, checkbyChecklist);
            SQLiteDatabase db = this.getWritableDatabase();
            db.update(ChecklistTbl, values, "indexsch = ? ", new String[]{String.valueOf(indexChecklist)});
            db.close();
            ret = "Saved";
        } catch (Exception ex) {
            ret = ex.toString();
        }
        return ret;
    }


    /**
     * Returns one option set plus every option stored under code '111', sorted by code as text.
     * For example, "105" gives the "105" rows followed by the "111" rows, while "200" gives the
     * "111" rows first. Each DataSpinner receives name, value and code in that order.
     */
    public ArrayList<DataSpinner> getOption(String CDOptChecklist) {
        ArrayList<DataSpinner> options = new ArrayList<DataSpinner>();
        String selectQuery = "SELECT NMOptChecklist,VALOptChecklist,CDOptChecklist FROM OptChecklistTbl WHERE CDOptChecklist IN (?,'111') ORDER BY CDOptChecklist ASC ";
        SQLiteDatabase db = this.getWritableDatabase();

        // rawQuery runs before the try, so an SQL error propagates before any cursor exists. The
        // finally only covers closing the cursor while rows are read.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(CDOptChecklist)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    options.add(new DataSpinner(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        db.close();
        return options;
    }

    /**
     * Joins each ListChecklistTbl row of one schedule entry to three tables. The inner join to its
     * ParamChecklistTbl text drops rows with no parameter match. The left join to the option with
     * the same set code and value keeps rows with no matching option, with NMOptChecklist null.
     * The inner join to ChecklistTbl supplies checkdescChecklist and returns nothing once that
     * schedule row is deleted.
     */
    public ArrayList<Checklist_check> getParamCheck(String indexLsChecklist) {
        ArrayList<Checklist_check> listobj = new ArrayList<Checklist_check>();

        // idParamChecklist is text, so the sort is textual: "10" comes before "9".
        String selectQuery = "SELECT a.indexLsChecklist, a.cdcatLsChecklist,b.idParamChecklist, b.textParamChecklist, a.CDOPTLsChecklist,  a.remarksLsChecklist, a.valoptLsChecklist, b.subParamChecklist , a.idtempLsChecklist, NMOptChecklist, d.checkdescChecklist  FROM ListChecklistTbl a  INNER JOIN ParamChecklistTbl b ON a.idtempLsChecklist = b.idParamChecklist  LEFT JOIN OptChecklistTbl c  ON c.VALOptChecklist=a.valoptLsChecklist  AND a.CDOPTLsChecklist=c.CDOptChecklist  INNER JOIN ChecklistTbl d on d.indexsch=a.indexLsChecklist WHERE indexLsChecklist =? ORDER BY b.idParamChecklist ASC";
        Log.d("getParamCheck>>", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(indexLsChecklist)});
        if (cursor.moveToFirst()) {
            do {

                // Columns are copied in SELECT order. setCateg receives subParamChecklist,
                // setOption_set receives the matched option name (null when no option matched),
                // and setComment receives checkdescChecklist.
                Checklist_check dataobj = new Checklist_check();

                dataobj.setIndexsch(cursor.getString(0));
                dataobj.setCdcateg(cursor.getString(1));
                dataobj.setCdquestion(cursor.getString(2));
                dataobj.setQuestion(cursor.getString(3));
                dataobj.setCdoption(cursor.getString(4));
                dataobj.setRemarks(cursor.getString(5));
                dataobj.setOption(cursor.getString(6));
                dataobj.setCateg(cursor.getString(7));
                dataobj.setIdtempchecklist(cursor.getString(8));
                dataobj.setOption_set(cursor.getString(9));
                dataobj.setComment(cursor.getString(10));

                listobj.add(dataobj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return listobj;
    }

    /**
     * Uses the joins of getParamCheck and counts the rows of one schedule entry whose stored value
     * matched an option, meaning NMOptChecklist is not null after the left join. If several
     * OptChecklistTbl rows share a set code and value, one list row is counted once per match.
     */
    public long  checkListKosong(String indexLsChecklist) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT count(*) FROM ListChecklistTbl a  INNER JOIN ParamChecklistTbl b ON a.idtempLsChecklist = b.idParamChecklist  LEFT JOIN OptChecklistTbl c  ON c.VALOptChecklist=a.valoptLsChecklist  AND a.CDOPTLsChecklist=c.CDOptChecklist  INNER JOIN ChecklistTbl d on d.indexsch=a.indexLsChecklist WHERE indexLsChecklist =? AND NMOptChecklist IS NOT NULL ";
        return DatabaseUtils.longForQuery(db, selectQuery, new String[]{String.valueOf(indexLsChecklist)});
    }

    /**
     * Gives the same count across all schedule entries. The null selection argument is valid
     * because the query has no placeholder.
     */
    public long  checkListKosongAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT count(*) FROM ListChecklistTbl a  INNER JOIN ParamChecklistTbl b ON a.idtempLsChecklist = b.idParamChecklist  LEFT JOIN OptChecklistTbl c  ON c.VALOptChecklist=a.valoptLsChecklist  AND a.CDOPTLsChecklist=c.CDOptChecklist  INNER JOIN ChecklistTbl d on d.indexsch=a.indexLsChecklist WHERE  NMOptChecklist IS NOT NULL ";
        return DatabaseUtils.longForQuery(db, selectQuery, null);
    }

    /**
     * Lists the rows of one schedule entry whose stored value is exactly '111', with the highest
     * idParamChecklist first in text order. Unlike getParamCheck, it does not join ChecklistTbl,
     * so these rows still appear after their schedule row is deleted, and setComment is not
     * called. The lower-case column names in the join work because SQLite ignores case in
     * identifiers.
     */
    public ArrayList<Checklist_check> getCheckItemNotSelected(String indexLsChecklist) {
        ArrayList<Checklist_check> listobj = new ArrayList<Checklist_check>();

        String selectQuery = "SELECT a.indexLsChecklist, a.cdcatLsChecklist,b.idParamChecklist, b.textParamChecklist, a.CDOPTLsChecklist,  a.remarksLsChecklist, a.valoptLsChecklist, b.subParamChecklist , a.idtempLsChecklist, NMOptChecklist  FROM ListChecklistTbl a  INNER JOIN ParamChecklistTbl b ON a.idtempLsChecklist = b.idParamChecklist  LEFT JOIN OptChecklistTbl c  ON c.VALOptChecklist=a.valoptLsChecklist  AND a.cdoptlschecklist=c.cdoptchecklist  WHERE indexLsChecklist =? AND a.valoptLsChecklist ='111' ORDER BY b.idParamChecklist DESC";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(indexLsChecklist)});
        if (cursor.moveToFirst()) {
            do {

                Checklist_check dataobj = new Checklist_check();

                dataobj.setIndexsch(cursor.getString(0));
                dataobj.setCdcateg(cursor.getString(1));
                dataobj.setCdquestion(cursor.getString(2));
                dataobj.setQuestion(cursor.getString(3));
                dataobj.setCdoption(cursor.getString(4));
                dataobj.setRemarks(cursor.getString(5));
                dataobj.setOption(cursor.getString(6));
                dataobj.setCateg(cursor.getString(7));
                dataobj.setIdtempchecklist(cursor.getString(8));
                dataobj.setOption_set(cursor.getString(9));
                listobj.add(dataobj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return listobj;
    }


    /**
     * Builds the query in three steps. An empty indexChecklist selects all rows, and any other
     * value selects one indexsch. completed then adds checkbyChecklist <> '' with WHERE or AND as
     * needed. Finally, a non-empty name replaces both the query and its argument. So ("", true,
     * "") returns rows with a non-empty checker, while ("7", true, "pump") ignores "7" and true
     * and returns every name containing "pump".
     */
    public ArrayList<Checklist_sch> getSchedule(String indexChecklist, Boolean completed, String name) {
        ArrayList<Checklist_sch> listobj = new ArrayList<Checklist_sch>();
        String selectQuery = "";
        String[] args = null;

        if (!indexChecklist.equals("")) {
            selectQuery = "SELECT  * FROM ChecklistTbl WHERE indexsch = ?";
            args = new String[]{indexChecklist};
        } else {
            selectQuery = "SELECT  * FROM ChecklistTbl";
        }

        if (completed) {
            // A NULL checkbyChecklist also fails <> '', so those rows are left out together with
            // the empty ones.
            selectQuery = selectQuery + (indexChecklist.equals("") ? " WHERE" : " AND") + " checkbyChecklist <> ''";
        }

        if (!name .equals("")) {
            selectQuery = "SELECT  * FROM ChecklistTbl WHERE  nameChecklist LIKE ?";
            // LIKE ignores case for ASCII letters, and any % or _ inside name acts as a wildcard.
            args = new String[]{"%" + name + "%"};
        }

        Log.d("getSchedule>>", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        // args is still null when no placeholder was added, and rawQuery accepts that.
        Cursor cursor = db.rawQuery(selectQuery, args);
        if (cursor != null && db.isOpen()) {
            if (cursor.moveToFirst()) {
                do {

                    Checklist_sch dataobj = new Checklist_sch();

                    // Positions follow the column order of SCRIPT_ChecklistTbl because the query
                    // uses SELECT *.
                    dataobj.setIndexsch(cursor.getString(0));
                    dataobj.setCdsch(cursor.getString(1));
                    dataobj.setNmsch(cursor.getString(2));
                    dataobj.setNmcat(cursor.getString(3));
                    dataobj.setNotesch(cursor.getString(4));
                    dataobj.setDatesch(cursor.getString(5));
                    dataobj.setRemark(cursor.getString(6));
                    dataobj.setNmloc(cursor.getString(7));
                    dataobj.setNmstat(cursor.getString(8));
                    dataobj.setCheckdate(cursor.getString(9));
                    dataobj.setCheckdesc(cursor.getString(10));
                    dataobj.setCheckby(cursor.getString(11));

                    listobj.add(dataobj);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null)
            cursor.close();
        db.close();

        return listobj;
    }

    /**
     * type "SIGN" keeps rows with a non-empty textschAttch and "FILE" keeps rows with an empty
     * one; any other type, "" included, returns both. Rows whose textschAttch is NULL, as
     * insertMstAttc leaves it, fail both comparisons and appear only when no type filter is added.
     */
    public ArrayList<ImgAttch> getAttachment(String indexschAttch, String type) {
        String selectQuery = "SELECT Nomor, indexschAttchTbl, NoAttchTbl, FileAttchTbl,textschAttch, timeschAttch  FROM AttchChecklistTbl2 WHERE indexschAttchTbl = ? ";
        if (type.equals("SIGN")) {
            selectQuery = selectQuery + " AND textschAttch <> '' ";
        } else if (type.equals("FILE")) {
            selectQuery = selectQuery + " AND textschAttch = '' ";
        }

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(indexschAttch)});

        ArrayList<ImgAttch> listobj = new ArrayList<ImgAttch>();

        if (cursor.moveToFirst()) {
            do {
                ImgAttch dataobj = new ImgAttch();

                dataobj.setNomor(cursor.getString(0));
                dataobj.setIndex(cursor.getString(1));
                dataobj.setNoAttch(cursor.getString(2));
                // FileAttchTbl is read with getString. This works because both writers store text,
                // and SQLite keeps the stored value's type rather than the declared blob.
                dataobj.setBin(cursor.getString(3));
                dataobj.setText(cursor.getString(4));
                dataobj.setTime(cursor.getString(5));

                listobj.add(dataobj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listobj;
    }

    /**
     * Same as getAttachment, narrowed to one Nomor. Nomor is not unique, so several rows can
     * match.
     */
    public ArrayList<ImgAttch> getAttachmentbyNo(String indexschAttch, String type, String Nomor) {
        String selectQuery = "SELECT Nomor, indexschAttchTbl, NoAttchTbl, FileAttchTbl,textschAttch, timeschAttch  FROM AttchChecklistTbl2 WHERE indexschAttchTbl = ? AND Nomor=?";
        if (type.equals("SIGN")) {
            selectQuery = selectQuery + " AND textschAttch <> '' ";
        } else if (type.equals("FILE")) {
            selectQuery = selectQuery + " AND textschAttch = '' ";
        }

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(indexschAttch), String.valueOf(Nomor)});

        ArrayList<ImgAttch> listobj = new ArrayList<ImgAttch>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    ImgAttch dataobj = new ImgAttch();

                    dataobj.setNomor(cursor.getString(0));
                    dataobj.setIndex(cursor.getString(1));
                    dataobj.setNoAttch(cursor.getString(2));
                    dataobj.setBin(cursor.getString(3));
                    dataobj.setText(cursor.getString(4));
                    dataobj.setTime(cursor.getString(5));

                    listobj.add(dataobj);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        db.close();
        return listobj;
    }

    /**
     * Returns every USER row in SCRIPT_User column order. insertUserLogin adds one row per NIK and
     * Logout removes them all, so the list is empty after Logout.
     */
    public List<User> getUserLogin() {

        String selectQuery = "SELECT  * FROM " + UserTbl;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        List<User> user = new ArrayList<User>();

        if (cursor.moveToFirst()) {
            do {
                User usr = new User();
                usr.setNIK(cursor.getString(0));
                usr.setNama(cursor.getString(1));
                usr.setDept(cursor.getString(2));
                usr.setProj(cursor.getString(3));
                usr.setStatus(cursor.getString(4));
                usr.setAppsVersi(cursor.getString(5));
                user.add(usr);

            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * Returns one entry per distinct (DEPT, KD_DEPT) pair. For example, ten PARAMETER rows spread
     * over two department codes give two entries. setTo_dept receives DEPT.
     */
    public List<Parameter> ListParameter() {
        String selectQuery = "SELECT DISTINCT " + ParamDept + " , " + ParamKdDept + " FROM " + ParameterTbl;

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        List<Parameter> listParam = new ArrayList<Parameter>();

        if (cursor.moveToFirst()) {
            do {
                Parameter pmtr = new Parameter();
                pmtr.setTo_dept(cursor.getString(0));
                pmtr.setKdDept(cursor.getString(1));
                listParam.add(pmtr);

            } while (cursor.moveToNext());

        }
        db.close();
        return listParam;
    }

    /**
     * Returns PARAM and id for every PARAMETER row with this KD_DEPT. Each row carries its unique
     * id, so every matching parameter appears once.
     */
    public List<Parameter> ListCategory(String kd_dept) {
        String selectQuery = "SELECT DISTINCT " + Parameter + " , " + ParamId + "  FROM " + ParameterTbl + " Where " + ParamKdDept + " =?";
        Log.d(">>>", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(kd_dept)});

        List<Parameter> listParam = new ArrayList<Parameter>();

        if (cursor.moveToFirst()) {
            do {
                Parameter prmt = new Parameter();
                prmt.setParameter(cursor.getString(0));
                prmt.setId(cursor.getString(1));
                listParam.add(prmt);

            } while (cursor.moveToNext());

        }
        db.close();
        return listParam;
    }

    /**
     * Joins each SCAN_TRANS row to SCAN_DATA through SCAN_TRANSTMP = SCAN_TMP2 and lists the
     * newest SCAN_TRANSTIME first, compared as text. With a QR, the WHERE on SCAN_QR drops
     * transactions that have no SCAN_DATA match, because their SCAN_QR is NULL. Without a QR,
     * those transactions stay in the list with a null name.
     */
    public ArrayList<HashMap<String, String>> ListHRScan(String QR) {
        String selectQuery = "";
        String[] args = null;

        if (!QR.equals("")) {
            // SCAN_TRANSTIME is selected twice, so both "ID" and "TIME" in each map hold the
            // transaction time. "KDPARAM" holds the event name and "TMP" the joined SCAN_NAMA.
            selectQuery = "SELECT a." + TransTime + " , a." + TransTime + " , a." + TransNMEvent + " , b." + ScanNama + " FROM " + TransScanTbl + " a LEFT JOIN " + ScanTbl + " b ON a." + TransTmp + " = b." + ScanTmp1 + " WHERE " + ScanQR + " = ? ORDER BY " + TransTime + " DESC";
            args = new String[]{QR};
        } else {
            selectQuery = "SELECT a." + TransTime + " , a." + TransTime + " , a." + TransNMEvent + " , b." + ScanNama + " FROM " + TransScanTbl + " a LEFT JOIN " + ScanTbl + " b ON a." + TransTmp + " = b." + ScanTmp1 + " ORDER BY " + TransTime + " DESC";
        }

        System.out.println(selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, args);
        ArrayList<HashMap<String, String>> dataMap = new ArrayList<>();
        // looping through all rows and adding to list

        if (cursor.moveToFirst()) {

            do {
                HashMap<String, String> hashMap1 = new HashMap<String, String>();
                // String.valueOf turns a null column into the text "null", so a transaction with
                // no matching scan row shows "null" under "TMP" and no map value is ever null.
                hashMap1.put("ID", String.valueOf(cursor.getString(0)));
                hashMap1.put("TIME", String.valueOf(cursor.getString(1)));
                hashMap1.put("KDPARAM", String.valueOf(cursor.getString(2)));
                hashMap1.put("TMP", String.valueOf(cursor.getString(3)));

                dataMap.add(hashMap1);

            } while (cursor.moveToNext());

        }
        db.close();
        return dataMap;
    }

    /**
     * Returns all SCAN_DATA rows, or only those with one SCAN_QR, under the same keys as
     * ListHRScan. "ID" gets SCAN_TMP2 (position 4), "TIME" gets SCAN_NAMA, "KDPARAM" gets
     * SCAN_DEPT and "TMP" gets SCAN_QR. SCAN_ID at position 0 is not copied.
     */
    public ArrayList<HashMap<String, String>> ResultScan(String QR) {

        String selectQuery = "";
        String[] args = null;

        if (!QR.equals("")) {
            selectQuery = "SELECT * FROM " + ScanTbl + " WHERE " + ScanQR + " = ? ";
            args = new String[]{QR};
        } else {
            selectQuery = "SELECT * FROM " + ScanTbl;
        }

        System.out.println(selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, args);
        ArrayList<HashMap<String, String>> dataMap = new ArrayList<>();
        // looping through all rows and adding to list

        if (cursor.moveToFirst()) {

            do {
                HashMap<String, String> hashMap1 = new HashMap<String, String>();
                hashMap1.put("ID", String.valueOf(cursor.getString(4)));
                hashMap1.put("TIME", String.valueOf(cursor.getString(1)));
                hashMap1.put("KDPARAM", String.valueOf(cursor.getString(2)));
                hashMap1.put("TMP", String.valueOf(cursor.getString(3)));

                dataMap.add(hashMap1);

            } while (cursor.moveToNext());

        }
        db.close();
        return dataMap;
    }

    /**
     * SCAN_ID is the integer primary key. With CONFLICT_REPLACE, a repeated ID overwrites the
     * earlier SCAN_DATA row, a null ID lets SQLite assign the next number, and non-numeric text
     * makes the insert fail.
     */
    public String insertKaryawan(String ID, String Nama, String Dept, String QR, String TMP) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put(SecureOpenHelper.ScanID, ID);
            values.put(SecureOpenHelper.ScanNama, Nama);
            values.put(SecureOpenHelper.ScanDept, Dept);
            values.put(SecureOpenHelper.ScanQR, QR);
            values.put(SecureOpenHelper.ScanTmp1, TMP);

            SQLiteDatabase db = this.getWritableDatabase();
            db.insertWithOnConflict(ScanTbl, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Adds one WO row. no_req is not a key, so storing the same work order twice keeps two rows
     * unless ClearWO or DeleteDataWOsingle removes the first. An empty wOpicsign makes the row a
     * target of DeleteDataWONoSign and keeps it out of ListWOSigned.
     */
    public String insertWOList(String wOno_req, String wOdate_req, String wOfrom_name, String wOnmtype, String wOdescr_name, String wOunit, String wOproject, String wOnm_user, String wOsenddate, String wOstart_time, String wOend_time_head, String wOclosedate, String wOst_head, String wOdetail_item, String wOpicsign, String wOstatussync) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put(SecureOpenHelper.WOno_req, wOno_req);
            values.put(SecureOpenHelper.WOdate_req, wOdate_req);
            values.put(SecureOpenHelper.WOfrom_name, wOfrom_name);
            values.put(SecureOpenHelper.WOnmtype, wOnmtype);
            values.put(SecureOpenHelper.WOdescr_name, wOdescr_name);
            values.put(SecureOpenHelper.WOunit, wOunit);
            values.put(SecureOpenHelper.WOproject, wOproject);
            values.put(SecureOpenHelper.WOnm_user, wOnm_user);
            values.put(SecureOpenHelper.WOsenddate, wOsenddate);
            values.put(SecureOpenHelper.WOstart_time, wOstart_time);
            values.put(SecureOpenHelper.WOend_time_head, wOend_time_head);
            values.put(SecureOpenHelper.WOclosedate, wOclosedate);
            values.put(SecureOpenHelper.WOst_head, wOst_head);
            values.put(SecureOpenHelper.WOdetail_item, wOdetail_item);
            values.put(SecureOpenHelper.WOpicsign, wOpicsign);
            values.put(SecureOpenHelper.WOstatussync, wOstatussync);

            SQLiteDatabase db = this.getWritableDatabase();
            db.insertWithOnConflict(WOListTbl, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Appends a SCAN_TRANS row whose SCAN_TRANSID SQLite assigns. insert reports a failure by
     * returning -1 rather than throwing, and that value is not read, so "Y" does not prove a row
     * was written.
     */
    public String insertScan(String TransTime, String TransNMEvent, String TransTmp) {
        String ret = "";
        try {
            ContentValues values = new ContentValues();
            values.put(SecureOpenHelper.TransTime, TransTime);
            values.put(SecureOpenHelper.TransNMEvent, TransNMEvent);
            values.put(SecureOpenHelper.TransTmp, TransTmp);
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(TransScanTbl, null, values);
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Removes one attachment by schedule index and number. NoAttchTbl has integer affinity, so the
     * bound text "5" is compared as the number 5 and matches.
     */
    public String DeleteAttacment(String indexschAttch, String NoAttchChecklist) {
        String ret = "";
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(AttchChecklistTbl2, "indexschAttchTbl = ? AND NoAttchTbl = ? ", new String[]{String.valueOf(indexschAttch), String.valueOf(NoAttchChecklist)});
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Deletes only the ChecklistTbl row(s) with this indexsch. ListChecklistTbl and attachment
     * rows with the same index stay, and getParamCheck returns nothing for that index afterwards
     * because of its inner join to ChecklistTbl.
     */
    public String DeleteChecklist(String indexChecklist) {
        String ret = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(ChecklistTbl, "indexsch = ? ", new String[]{String.valueOf(indexChecklist)});
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Removes every ListChecklistTbl row that has both keys, so duplicates from repeated
     * insertList calls are removed together.
     */
    public String DeleteChecklistParam(String indexLsChecklist, String idtempLsChecklist) {
        String ret = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(ListChecklistTbl, "idtempLsChecklist = ? AND indexLsChecklist = ? ", new String[]{String.valueOf(idtempLsChecklist), String.valueOf(indexLsChecklist)});
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Deletes WO rows whose picsign is the empty string. Rows with a NULL picsign stay, because
     * NULL = '' is never true.
     */
    public String DeleteDataWONoSign() {
        String ret = "";
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(WOListTbl, "picsign = '' ", null);
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * A null whereClause makes delete remove every WO row.
     */
    public String ClearWO() {
        String ret = "";
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(WOListTbl, null, null);
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Removes every WO row with this no_req, duplicates included.
     */
    public String DeleteDataWOsingle(String no_req) {
        String ret = "";
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(WOListTbl, "no_req = ? ", new String[]{String.valueOf(no_req)});
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Clears SCAN_DATA only. SCAN_TRANS rows remain and then show "null" as the name in
     * ListHRScan.
     */
    public String DeleteDataScan() {
        String ret = "";
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(ScanTbl, null, null);
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Clears SCAN_TRANS. AUTOINCREMENT keeps counting from the highest SCAN_TRANSID ever used, so
     * new rows do not reuse old ids.
     */
    public String DeleteTransScan() {
        String ret = "";
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TransScanTbl, null, null);
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;
    }

    /**
     * Returns DEPT once per PARAMETER row of this KD_DEPT, so a department code with five
     * parameters yields five identical entries.
     */
    public List<Parameter> GetDept(String IdDeb) {
        String selectQuery = "SELECT " + ParamDept + "  FROM " + ParameterTbl + " WHERE " + ParamKdDept + " = ?";
        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(IdDeb)});

        List<Parameter> param = new ArrayList<Parameter>();

        if (cursor.moveToFirst()) {
            do {
                Parameter prmt = new Parameter();
                prmt.setTo_dept(cursor.getString(0));
                param.add(prmt);

            } while (cursor.moveToNext());

        }

        db.close();
        return param;
    }

    /**
     * Returns WO rows whose picsign is neither empty nor NULL. Exceptions are logged and not
     * rethrown; one raised before the list is created leaves the method returning null, so callers
     * can get null as well as an empty list.
     */
    public ArrayList<WOlist> ListWOSigned() {
        ArrayList<WOlist> ListWO = null;
        SQLiteDatabase sqlDb = null;
        try {

            String selectQuery = "SELECT " + WOno_req + ", " + WOdate_req + " , " + WOfrom_name + ", " + WOnmtype + ", " + WOdescr_name + ",  " + WOunit + ", " + WOproject + ", " + WOnm_user + ", " + WOsenddate + ", " + WOstart_time + ",  " + WOend_time_head + ", " + WOclosedate + ", " + WOst_head + ", " + WOdetail_item + ",  " + WOpicsign + " , " + WOstatussync + " FROM " + WOListTbl + " WHERE " + WOpicsign + " <>'' ";

            System.out.println(selectQuery);
            sqlDb = this.getWritableDatabase();

            Cursor cursor = sqlDb.rawQuery(selectQuery, null);

            ListWO = new ArrayList<WOlist>();

            if (cursor.moveToFirst()) {
                do {
                    WOlist lwo = new WOlist();

                    lwo.setWOno_req(cursor.getString(0));
                    lwo.setWOdate_req(cursor.getString(1));
                    lwo.setWOfrom_name(cursor.getString(2));
                    lwo.setWOnmtype(cursor.getString(3));
                    lwo.setWOdescr_name(cursor.getString(4));
                    lwo.setWOunit(cursor.getString(5));
                    lwo.setWOproject(cursor.getString(6));
                    lwo.setWOnm_user(cursor.getString(7));
                    lwo.setWOsenddate(cursor.getString(8));
                    lwo.setWOstart_time(cursor.getString(9));
                    lwo.setWOend_time_head(cursor.getString(10));
                    lwo.setWOclosedate(cursor.getString(11));
                    lwo.setWOst_head(cursor.getString(12));
                    lwo.setWOdetail_item(cursor.getString(13));
                    lwo.setWOpicsign(cursor.getString(14));
                    lwo.setWOstatussync(cursor.getString(15));

                    ListWO.add(lwo);
                } while (cursor.moveToNext());
            }
            sqlDb.close();
        } catch (Exception e) {
            Log.d("ListWOSigned", e.toString());
        }
        return ListWO;
    }

    /**
     * A non-empty Search matches any of the listed columns by substring; date_req, picsign and
     * statsync are not searched. An empty Search lists every row. Both queries sort no_req in
     * descending text order, so "9" comes before "10". A null Search throws at equals inside the
     * try, which logs the error and returns null.
     */
    public ArrayList<WOlist> ListWO(String Search) {
        String selectQuery = "";
        String[] args = null;
        ArrayList<WOlist> ListWO = null;
        SQLiteDatabase sqlDb = null;
        Cursor cursor = null;
        try {


            if (!Search.equals("")) {

                selectQuery = "SELECT " + WOno_req + ", " + WOdate_req + " , " + WOfrom_name + ", " + WOnmtype + ", " + WOdescr_name + ",  " + WOunit + ", " + WOproject + ", " + WOnm_user + ", " + WOsenddate + ", " + WOstart_time + ",  " + WOend_time_head + ", " + WOclosedate + ", " + WOst_head + ", " + WOdetail_item + ",  " + WOpicsign + " , " + WOstatussync +
                        " FROM " + WOListTbl + " WHERE " + WOno_req + " like ? OR " + WOfrom_name + " like ? OR  " + WOnmtype + " like ? OR " + WOdescr_name + " like ? OR  " + WOunit + " like ? OR " + WOproject + " like ? OR  " + WOnm_user + " like ? OR " + WOsenddate + " like ? OR  " + WOstart_time + " like ? OR " + WOend_time_head + " like ? OR  " + WOclosedate + " like ? OR " + WOst_head + " like ? OR  " + WOdetail_item + " like ? " +
                        "ORDER BY " + WOno_req + " DESC";
                // each of the 13 searched columns is matched against the same pattern
                args = new String[13];
                // With Search "A-1", each placeholder receives "%A-1%". Any % or _ in the search
                // text acts as a LIKE wildcard.
                Arrays.fill(args, "%" + Search + "%");

            } else if (Search.equals("")) {

                selectQuery = "SELECT " + WOno_req + ", " + WOdate_req + " , " + WOfrom_name + ", " + WOnmtype + ", " + WOdescr_name + ",  " + WOunit + ", " + WOproject + ", " + WOnm_user + ", " + WOsenddate + ", " + WOstart_time + ",  " + WOend_time_head + ", " + WOclosedate + ", " + WOst_head + ", " + WOdetail_item + ",  " + WOpicsign + " , " + WOstatussync + " FROM " + WOListTbl + " ORDER BY " + WOno_req + " DESC";
            }

            System.out.println(selectQuery);
            sqlDb = this.getWritableDatabase();

            cursor = sqlDb.rawQuery(selectQuery, args);

            ListWO = new ArrayList<WOlist>();

            if (cursor.moveToFirst()) {
                do {
                    WOlist lwo = new WOlist();

                    lwo.setWOno_req(cursor.getString(0));
                    lwo.setWOdate_req(cursor.getString(1));
                    lwo.setWOfrom_name(cursor.getString(2));
                    lwo.setWOnmtype(cursor.getString(3));
                    lwo.setWOdescr_name(cursor.getString(4));
                    lwo.setWOunit(cursor.getString(5));
                    lwo.setWOproject(cursor.getString(6));
                    lwo.setWOnm_user(cursor.getString(7));
                    lwo.setWOsenddate(cursor.getString(8));
                    lwo.setWOstart_time(cursor.getString(9));
                    lwo.setWOend_time_head(cursor.getString(10));
                    lwo.setWOclosedate(cursor.getString(11));
                    lwo.setWOst_head(cursor.getString(12));
                    lwo.setWOdetail_item(cursor.getString(13));
                    lwo.setWOpicsign(cursor.getString(14));
                    lwo.setWOstatussync(cursor.getString(15));

                    ListWO.add(lwo);
                } while (cursor.moveToNext());
            }
            sqlDb.close();
        } catch (Exception e) {
            Log.d("ListWO", e.toString());
            // The exception may have come before or after the database was opened, so close is
            // called only when sqlDb exists and is still open.
            if (sqlDb != null && sqlDb.isOpen())
                sqlDb.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ListWO;
    }

    /**
     * Returns PARAM_CHECK rows for one check id and an exact description. setNo gets NO,
     * setParameter gets PARAM_DESC, setStatus gets PARAM_STAT and setId gets CHECK_ID, following
     * SCRIPT_CheckParam order.
     */
    public List<Parameter> ListParameterUpload(String CheckId, String ParamDesc) {

        String selectQuery = "SELECT * FROM " + CheckParamTbl + " WHERE " + CheckParamId + " = ? AND " + CheckParam + " = ?";

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(CheckId), String.valueOf(ParamDesc)});

        List<Parameter> listParam = new ArrayList<Parameter>();

        if (cursor.moveToFirst()) {
            do {
                Parameter prmt = new Parameter();
                prmt.setNo(cursor.getString(0));
                prmt.setId(cursor.getString(3));
                prmt.setParameter(cursor.getString(1));
                prmt.setStatus(cursor.getString(2));
                listParam.add(prmt);

            } while (cursor.moveToNext());

        }
        db.close();
        return listParam;
    }

    /**
     * Returns every CHECKING row with this ID, one per WAKTU value. SELECT * positions follow
     * SCRIPT_Checking: 3 is USER and 4 is NOTE, while WAKTU (2), ACKNOWLEDGE_BY (7) and FROM_DEPT
     * (8) are not copied.
     */
    public List<CheckDetail> ListChecking(String ID) {

        String selectQuery = "SELECT * FROM " + CheckingTbl + " WHERE " + CheckingiD + " = ?";
        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ID)});

        List<CheckDetail> CheckDetails = new ArrayList<CheckDetail>();
        if (cursor.moveToFirst()) {
            do {
                CheckDetail checkDetail = new CheckDetail();

                checkDetail.setCheckingiD(cursor.getString(0));
                checkDetail.setCheckingloc(cursor.getString(1));
                checkDetail.setCheckingNote(cursor.getString(4));
                checkDetail.setCheckingUser(cursor.getString(3));
                checkDetail.setCheckingStatus(cursor.getString(5));
                checkDetail.setAck(cursor.getString(6));
                checkDetail.setToDept(cursor.getString(9));
                checkDetail.setCheckingUpload(cursor.getString(10));

                CheckDetails.add(checkDetail);

            } while (cursor.moveToNext());

        }
        db.close();
        return CheckDetails;
    }

    /**
     * Reads every CHECKING row with no filter. Position 6 (ACKNOWLEDGE) goes to setCheckingUpload,
     * 7 (ACKNOWLEDGE_BY) to setFromDept and 10 (STAT_UPLOAD) to setImgPath. insertImgPathChecking
     * writes its NmImg into STAT_UPLOAD, the column that reaches setImgPath here.
     */
    public ArrayList<CheckDetail> ListChecking_errorUpload() {

        String selectQuery = "SELECT * FROM " + CheckingTbl + "";
        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        ArrayList<CheckDetail> CheckDetails = new ArrayList<CheckDetail>();
        if (cursor.moveToFirst()) {
            do {
                CheckDetail checkDetail = new CheckDetail();

                checkDetail.setCheckingiD(cursor.getString(0));
                checkDetail.setCheckingloc(cursor.getString(1));
                checkDetail.setCheckingNote(cursor.getString(4));
                checkDetail.setCheckingUser(cursor.getString(3));
                checkDetail.setCheckingStatus(cursor.getString(5));
                checkDetail.setCheckingUpload(cursor.getString(6));
                checkDetail.setFromDept(cursor.getString(7));
                checkDetail.setCheckingTime(cursor.getString(2));
                checkDetail.setToDept(cursor.getString(9));
                checkDetail.setImgPath(cursor.getString(10));

                CheckDetails.add(checkDetail);

            } while (cursor.moveToNext());

        }
        db.close();
        return CheckDetails;
    }

    /**
     * Returns CHECKING rows with the given STAT_UPLOAD, earliest WAKTU first in text order,
     * copying all columns 0 to 10.
     */
    public List<CheckDetail> ListChecked_(String StatUpload) {

        String selectQuery = "SELECT * FROM " + CheckingTbl + " WHERE " + CheckingUpload + " = ? ORDER BY " + CheckingTime + " ASC";

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(StatUpload)});

        List<CheckDetail> CheckDetails = new ArrayList<CheckDetail>();
        if (cursor.moveToFirst()) {
            do {
                CheckDetail checkDetail = new CheckDetail();

                checkDetail.setCheckingiD(cursor.getString(0));
                checkDetail.setCheckingloc(cursor.getString(1));
                checkDetail.setCheckingTime(cursor.getString(2));
                checkDetail.setCheckingNote(cursor.getString(4));
                checkDetail.setCheckingUser(cursor.getString(3));
                checkDetail.setCheckingStatus(cursor.getString(5));
                checkDetail.setCheckingAck(cursor.getString(6));
                checkDetail.setCheckingAckBy(cursor.getString(7));
                checkDetail.setFromDept(cursor.getString(8));
                checkDetail.setToDept(cursor.getString(9));
                checkDetail.setCheckingUpload(cursor.getString(10));

                CheckDetails.add(checkDetail);

            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return CheckDetails;
    }

    /**
     * Reads CHECKING_tmp with the newest WAKTU first. A userDept of exactly "BOSS" lists every
     * TO_DEPT except 'notif_blast' and 'notif_approval'; any other value lists only the three
     * notif_ kinds. A row with a NULL TO_DEPT fails both IN and NOT IN, so it appears in neither
     * list.
     */
    public ArrayList<CheckDetail> ListInbox(String userDept) {

        String selectQuery = "";
        if (userDept.equals("BOSS")) {
            selectQuery = "SELECT * FROM " + CheckingTbl_tmp + " WHERE " + CheckingToDept + " not in ('notif_blast','notif_approval') ORDER BY " + CheckingTime + " DESC";
        } else {
            selectQuery = "SELECT * FROM " + CheckingTbl_tmp + " WHERE " + CheckingToDept + " in ('notif_blast','notif_event','notif_approval') ORDER BY " + CheckingTime + " DESC";
        }

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        ArrayList<CheckDetail> CheckDetails = new ArrayList<CheckDetail>();
        if (cursor.moveToFirst()) {
            do {
                CheckDetail checkDetail = new CheckDetail();

                // Positions are one higher than in the CHECKING readers because column 0 of
                // CHECKING_tmp is NO.
                checkDetail.setCheckingNo(cursor.getString(0));
                checkDetail.setCheckingiD(cursor.getString(1));
                checkDetail.setCheckingloc(cursor.getString(2));
                checkDetail.setCheckingTime(cursor.getString(3));
                checkDetail.setCheckingUser(cursor.getString(4));
                checkDetail.setCheckingNote(cursor.getString(5));
                checkDetail.setCheckingStatus(cursor.getString(6));
                checkDetail.setCheckingAck(cursor.getString(7));
                checkDetail.setCheckingAckBy(cursor.getString(8));
                checkDetail.setFromDept(cursor.getString(9));
                checkDetail.setToDept(cursor.getString(10));
                checkDetail.setCheckingUpload(cursor.getString(11));

                CheckDetails.add(checkDetail);

            } while (cursor.moveToNext());

        }
        db.close();
        return CheckDetails;
    }

    /**
     * Joins CHECKING to LOCATION, so each result carries LOC_NAMA and LOC_AREA instead of the
     * stored location id. Checks whose LOCATION has no LOCATION row are left out. The unqualified
     * column names resolve because each exists in only one of the two tables.
     */
    public List<CheckDetail> ListChecked(String StatUpload) {

        String selectQuery = "SELECT " + CheckingiD + " , " + LocNama + " , " + LocArea + " , " + CheckingTime + " , " + CheckingUpload + " , " + CheckingUSER + " , " + CheckingNote + " FROM " + CheckingTbl + " a INNER JOIN " + LocationTbl + " b on a." + Checkingloc + " = b." + LocId +
                " WHERE " + CheckingUpload + " = ? ORDER BY " + CheckingTime + " ASC";

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(StatUpload)});

        List<CheckDetail> CheckDetails = new ArrayList<CheckDetail>();
        if (cursor.moveToFirst()) {
            do {
                CheckDetail checkDetail = new CheckDetail();

                checkDetail.setCheckingiD(cursor.getString(0));
                // Result positions are 0 ID, 1 LOC_NAMA, 2 LOC_AREA, 3 WAKTU, 4 STAT_UPLOAD, 5
                // USER and 6 NOTE, which the setters take in a different order.
                checkDetail.setCheckingloc(cursor.getString(1));
                checkDetail.setCheckingArea(cursor.getString(2));
                checkDetail.setCheckingTime(cursor.getString(3));
                checkDetail.setCheckingUser(cursor.getString(5));
                checkDetail.setCheckingNote(cursor.getString(6));
                checkDetail.setCheckingUpload(cursor.getString(4));

                CheckDetails.add(checkDetail);

            } while (cursor.moveToNext());

        }
        db.close();
        return CheckDetails;
    }

    /**
     * Same join and result positions as ListChecked, but over CHECKING_tmp and filtered by ID. NO
     * is the only key there, so many rows can share an ID.
     */
    public List<CheckDetail> ListCheckedDetail(String ID) {

        String selectQuery = "SELECT " + CheckingiD + " , " + LocNama + " , " + LocArea + " , " + CheckingTime + " , " + CheckingUpload + " , " + CheckingUSER + " , " + CheckingNote + " FROM " + CheckingTbl_tmp + " a INNER JOIN " + LocationTbl + " b on a." + Checkingloc + " = b." + LocId +
                " WHERE " + CheckingiD + " = ? ORDER BY " + CheckingTime + " ASC";

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ID)});

        List<CheckDetail> CheckDetails = new ArrayList<CheckDetail>();
        if (cursor.moveToFirst()) {
            do {
                CheckDetail checkDetail = new CheckDetail();

                checkDetail.setCheckingiD(cursor.getString(0));
                checkDetail.setCheckingloc(cursor.getString(1));
                checkDetail.setCheckingArea(cursor.getString(2));
                checkDetail.setCheckingTime(cursor.getString(3));
                checkDetail.setCheckingUser(cursor.getString(5));
                checkDetail.setCheckingNote(cursor.getString(6));
                checkDetail.setCheckingUpload(cursor.getString(4));

                CheckDetails.add(checkDetail);

            } while (cursor.moveToNext());

        }
        db.close();
        return CheckDetails;
    }

    /**
     * Adds an exact WAKTU match to ListCheckedDetail. deleteCheckedListToilet_tmp removes rows by
     * the same pair.
     */
    public List<CheckDetail> ListCheckedDetailToilet(String ID, String waktu) {

        String selectQuery = "SELECT " + CheckingiD + " , " + LocNama + " , " + LocArea + " , " + CheckingTime + " , " + CheckingUpload + " , " + CheckingUSER + " , " + CheckingNote + " FROM " + CheckingTbl_tmp + " a INNER JOIN " + LocationTbl + " b on a." + Checkingloc + " = b." + LocId +
                " WHERE " + CheckingiD + " = ? AND WAKTU = ? ORDER BY " + CheckingTime + " ASC";

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ID), String.valueOf(waktu)});

        List<CheckDetail> CheckDetails = new ArrayList<CheckDetail>();
        if (cursor.moveToFirst()) {
            do {
                CheckDetail checkDetail = new CheckDetail();

                checkDetail.setCheckingiD(cursor.getString(0));
                checkDetail.setCheckingloc(cursor.getString(1));
                checkDetail.setCheckingArea(cursor.getString(2));
                checkDetail.setCheckingTime(cursor.getString(3));
                checkDetail.setCheckingUser(cursor.getString(5));
                checkDetail.setCheckingNote(cursor.getString(6));
                checkDetail.setCheckingUpload(cursor.getString(4));

                CheckDetails.add(checkDetail);

            } while (cursor.moveToNext());

        }
        db.close();
        return CheckDetails;
    }

    /**
     * Counts CHECKING rows per LOCATION value over all dates. null, "" and "All Status" mean no
     * status filter; any other text must equal STATUS. For example, three rows at A and one at B
     * give (A, "3") and (B, "1"), with each count passed on as text.
     */
    public List<ReportModel> ListCountReportToday(String status) {

        String selectQuery = "";
        String[] args = null;
        if (status == null || status.equals("All Status") || status.equals("")) {
            selectQuery = "SELECT " + Checkingloc + " , COUNT(*) as jml FROM " + CheckingTbl + " GROUP BY " + Checkingloc + "";
        } else {
            selectQuery = "SELECT " + Checkingloc + " , COUNT(*) as jml FROM " + CheckingTbl + " WHERE " + CheckingStatus + " = ? GROUP BY " + Checkingloc + "";
            args = new String[]{status};
        }

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, args);

        List<ReportModel> Reports = new ArrayList<ReportModel>();
        if (cursor.moveToFirst()) {
            do {
                ReportModel report = new ReportModel();

                report.setLokasi(cursor.getString(0));
                report.setJmlCheck(cursor.getString(1));


                Reports.add(report);

            } while (cursor.moveToNext());

        }
        db.close();
        return Reports;
    }

    public List<ReportModel> ListReportDetail(String status) {

        String selectQuery = "";
        String[] args = null;
        // Uses the same status rule, grouping by location and by the day that strftime extracts
        // from WAKTU, sorted by location. WAKTU values that SQLite cannot read as a time give a
        // NULL day and are counted together in one group per location.
        if (status == null || status.equals("All Status") || status.equals("")) {
            selectQuery = "SELECT " + Checkingloc + ", strftime('%Y-%m-%d', " + CheckingTime + ") as waktu, count (" + Checkingloc + ") as jml " +
                    " FROM " + CheckingTbl + " group by " + Checkingloc + " , strftime('%Y-%m-%d', " + CheckingTime + ") " +
                    " ORDER BY " + Checkingloc + " ASC";
        } else {
            selectQuery = "SELECT " + Checkingloc + ", strftime('%Y-%m-%d', " + CheckingTime + ") as waktu, count (" + Checkingloc + ") as jml " +
                    " FROM " + CheckingTbl + " Where " + CheckingStatus + " = ? group by " + Checkingloc + " , strftime('%Y-%m-%d', " + CheckingTime + ") " +
                    " ORDER BY " + Checkingloc + " ASC";
            args = new String[]{status};
        }

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, args);

        List<ReportModel> Reports = new ArrayList<ReportModel>();
        if (cursor.moveToFirst()) {
            do {
                ReportModel report = new ReportModel();

                report.setLokasi(cursor.getString(0));
                report.setWaktu(cursor.getString(1));
                report.setJmlCheck(cursor.getString(2));


                Reports.add(report);

            } while (cursor.moveToNext());

        }
        db.close();
        return Reports;
    }


    /**
     * Here only null and "All Status" skip the status filter; an empty status is bound as a value
     * and matches rows whose STATUS is ''. loc goes to LIKE without wildcards, so it must match
     * the whole value (ignoring ASCII case). waktu is wrapped in %, so any WAKTU containing it
     * matches.
     */
    public List<ReportModel> ListReportDetailByLocDate(String loc, String waktu, String status) {

        String selectQuery = "";
        String[] args;
        if (status == null || status.equals("All Status")) {
            selectQuery = "SELECT * FROM " + CheckingTbl + " WHERE " + Checkingloc + " like ? And " + CheckingTime + " like ? " +
                    "ORDER BY " + CheckingTime + " ASC";
            args = new String[]{String.valueOf(loc), "%" + waktu + "%"};
        } else {
            selectQuery = "SELECT * FROM " + CheckingTbl + " WHERE " + Checkingloc + " like ? And " + CheckingTime + " like ? And " + CheckingStatus + " = ?" +
                    " ORDER BY " + CheckingTime + " ASC";
            args = new String[]{String.valueOf(loc), "%" + waktu + "%", status};
        }

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, args);

        List<ReportModel> Reports = new ArrayList<ReportModel>();
        if (cursor.moveToFirst()) {
            do {
                ReportModel report = new ReportModel();

                // SELECT * positions 0 to 4 are ID, LOCATION, WAKTU, USER and NOTE.
                report.setIdCheck(cursor.getString(0));
                report.setLokasi(cursor.getString(1));
                report.setWaktu(cursor.getString(2));
                report.setUser(cursor.getString(3));
                report.setNote(cursor.getString(4));


                Reports.add(report);

            } while (cursor.moveToNext());

        }
        db.close();
        return Reports;
    }

    /**
     * Returns all CHECKING rows at one location, matched with LIKE as above and with no date
     * condition, earliest WAKTU first.
     */
    public List<ReportModel> ListReportTodayByLoc(String loc) {

        String selectQuery = "SELECT " + CheckingiD + " , " + Checkingloc + " , " + CheckingTime + " , " + CheckingUSER + " , " + CheckingNote + " FROM " + CheckingTbl + " WHERE " + Checkingloc + " like ? " +
                "ORDER BY " + CheckingTime + " ASC";

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(loc)});

        List<ReportModel> Reports = new ArrayList<ReportModel>();
        if (cursor.moveToFirst()) {
            do {
                ReportModel report = new ReportModel();

                report.setIdCheck(cursor.getString(0));
                report.setLokasi(cursor.getString(1));
                report.setWaktu(cursor.getString(2));
                report.setUser(cursor.getString(3));
                report.setNote(cursor.getString(4));


                Reports.add(report);

            } while (cursor.moveToNext());

        }
        db.close();
        return Reports;
    }

    /**
     * Unlike ListChecked, it returns the stored LOCATION id rather than LOC_NAMA. The inner join
     * still drops rows whose location is not in LOCATION, and no ORDER BY is applied.
     */
    public List<CheckDetail> ListCheckedUploadFB(String ID) {

        String selectQuery = "SELECT " + CheckingiD + " , " + Checkingloc + " , " + LocArea + " , " + CheckingTime + " , " + CheckingUpload + " , " + CheckingUSER + " , " + CheckingNote + " FROM " + CheckingTbl + " a INNER JOIN " + LocationTbl + " b on a." + Checkingloc + " = b." + LocId +
                " WHERE " + CheckingiD + " = ?";

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ID)});

        List<CheckDetail> CheckDetails = new ArrayList<CheckDetail>();
        if (cursor.moveToFirst()) {
            do {
                CheckDetail checkDetail = new CheckDetail();

                checkDetail.setCheckingiD(cursor.getString(0));
                checkDetail.setCheckingloc(cursor.getString(1));
                checkDetail.setCheckingArea(cursor.getString(2));
                checkDetail.setCheckingTime(cursor.getString(3));
                checkDetail.setCheckingUser(cursor.getString(5));
                checkDetail.setCheckingNote(cursor.getString(6));
                checkDetail.setCheckingUpload(cursor.getString(4));

                CheckDetails.add(checkDetail);

            } while (cursor.moveToNext());

        }
        db.close();
        return CheckDetails;
    }

    /**
     * LOC_id is unique, so the list holds zero or one location name.
     */
    public List<Location> ListLocation(String loc) {

        String selectQuery = "SELECT " + LocNama + " FROM " + LocationTbl + " WHERE " + LocId + " = ?";

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(loc)});

        List<Location> List = new ArrayList<Location>();
        if (cursor.moveToFirst()) {
            do {
                Location ls = new Location();

                ls.setLocation(cursor.getString(0));

                List.add(ls);

            } while (cursor.moveToNext());

        }
        db.close();
        return List;
    }

    /**
     * Returns names of locations in one project whose LOC_AREA is the text '2'. A numeric 2 stored
     * in the text column also compares equal, because text affinity converts it.
     */
    public List<Location> ListLocationReport(String proj) {

        String selectQuery = "SELECT " + LocNama + " FROM " + LocationTbl + " WHERE "
                + LocProj + " = ? AND " + LocArea + "='2'";

        System.out.println(selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(proj)});

        List<Location> List = new ArrayList<Location>();
        if (cursor.moveToFirst()) {
            do {
                Location ls = new Location();

                ls.setLocation(cursor.getString(0));

                List.add(ls);

            } while (cursor.moveToNext());

        }
        db.close();
        return List;
    }


    /**
     * The positional VALUES follow SCRIPT_User order and set APP_VERSION to '1'. A repeated NIK
     * breaks the primary key, and execSQL throws with nothing here to catch it.
     */
    public void insertUserLogin(String nik, String nama, String dept, String proj, String status) {

        String sql = "INSERT INTO " + UserTbl + " VALUES (?,?, ? ,?,?,'1')";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(nik), String.valueOf(nama), String.valueOf(dept), String.valueOf(proj), String.valueOf(status)});
        db.close();
    }

    /**
     * Adds a row to CHECKING_tmp with NO assigned by SQLite, so the same ID can be stored any
     * number of times. insert returns -1 on failure instead of throwing, and the result is
     * dropped.
     */
    public void insertNotif(String ID, String Loc, String Waktu, String User, String Note, String status, String Ack, String AckBy, String FromDept, String ToDept, String Upload) {
        ContentValues values = new ContentValues();

        values.put(CheckingiD, ID);
        values.put(Checkingloc, Loc);
        values.put(CheckingTime, Waktu);
        values.put(CheckingUSER, User);
        values.put(CheckingNote, Note);
        values.put(CheckingStatus, status);
        values.put(CheckingAck, Ack);
        values.put(CheckingAckBy, AckBy);
        values.put(CheckingFromDept, FromDept);
        values.put(CheckingToDept, ToDept);
        values.put(CheckingUpload, Upload);

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(CheckingTbl_tmp, null, values);
        db.close();
    }

    /**
     * Empties PARAMETER. After this, insertParamLoad can add ids that would otherwise throw on the
     * primary key.
     */
    public void deleteParamLoad() {
        String sql = "DELETE FROM " + ParameterTbl;

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }


    /**
     * Removes every CHECKING row with this ID, whatever its WAKTU.
     */
    public void deleteCheckedList(String ID) {
        String sql = "DELETE FROM " + CheckingTbl + " Where  " + CheckingiD + " = ?";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(ID)});
        db.close();
    }

    /**
     * NO is an integer key, so the bound text is compared as a number through the column's
     * affinity.
     */
    public void deleteCheckedList_tmp(String NO) {
        String sql = "DELETE FROM " + CheckingTbl_tmp + " Where  " + CheckingNo + " = ?";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(NO)});
        db.close();
    }

    /**
     * Removes every CHECKING_tmp row with this ID and returns "Y" even when none matched.
     */
    public String deleteNotif(String ID) {
        String ret = "";

        try {
            String sql = "DELETE FROM " + CheckingTbl_tmp + " Where  " + CheckingiD + " = ?";

            System.out.println(sql);
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(sql, new String[]{String.valueOf(ID)});
            db.close();
            ret = "Y";
        } catch (Exception ex) {
            ret = ex.getMessage();
        }
        return ret;

    }

    /**
     * Empties CHECKING_tmp. Because of AUTOINCREMENT, new NO values keep rising rather than
     * restarting.
     */
    public void deleteAllInbox() {
        String sql = "DELETE FROM " + CheckingTbl_tmp;

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }


    /**
     * WAKTU must equal the stored text exactly, the same pair that ListCheckedDetailToilet reads.
     */
    public void deleteCheckedListToilet_tmp(String ID, String waktu) {
        String sql = "DELETE FROM " + CheckingTbl_tmp + " Where  " + CheckingiD + " = ? and " + CheckingTime + " = ?";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(ID), String.valueOf(waktu)});
        db.close();
    }
    /**
     * Two statements are needed. The first removes rows whose LOCATION is the text 'null', which
     * String.valueOf stores when insertCheckingActivity or insertReportToday receive a null loc.
     * The second removes SQL NULL values, which = 'null' never matches.
     */
    public void deleteCheckedListLocNull() {
        String sql = "DELETE FROM " + CheckingTbl + " Where  " + Checkingloc + " = 'null'";
        System.out.println(sql);
        System.out.println("DELETE FROM " + CheckingTbl + " WHERE LOCATION IS NULL" );
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.execSQL("DELETE FROM " + CheckingTbl + " WHERE " + Checkingloc + " IS NULL" );
        db.close();
    }

    /**
     * Empties CHECKING. CHECKING_tmp is not touched.
     */
    public void deleteCheckedListAll() {
        String sql = "DELETE FROM " + CheckingTbl + "";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
    /**
     * Clears USER only, so getUserLogin returns an empty list afterwards while every other table
     * keeps its rows.
     */
    public void Logout() {
        String sql = "DELETE FROM " + UserTbl + "";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Empties AttchChecklistTbl2, the table that every attachment method here reads and writes.
     */
    public void deleteChecklistAttacment() {
        String sql = "DELETE FROM " + AttchChecklistTbl2 + "";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Empties OptChecklistTbl. Until it is reloaded, getOption returns nothing and the count
     * queries return 0.
     */
    public void deleteChecklistAOption() {
        String sql = "DELETE FROM " + OptChecklistTbl + "";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Empties ParamChecklistTbl. Until it is reloaded, getParamCheck and getCheckItemNotSelected
     * return nothing because of their inner join on parameters.
     */
    public void deleteChecklistParam() {
        String sql = "DELETE FROM " + ParamChecklistTbl + "";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Clears ListChecklistTbl, the per-item rows; deleteChecklist clears ChecklistTbl.
     */
    public void deleteChecklistSchedule() {
        String sql = "DELETE FROM " + ListChecklistTbl + "";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Empties ChecklistTbl, so getSchedule returns nothing and getParamCheck loses rows through
     * its inner join to ChecklistTbl.
     */
    public void deleteChecklist() {
        String sql = "DELETE FROM " + ChecklistTbl + "";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Empties LOCATION. The inner joins in ListChecked, ListCheckedDetail and ListCheckedUploadFB
     * then return no rows.
     */
    public void DeletetblLokasi() {
        String sql = "DELETE FROM " + LocationTbl + "";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Removes every PARAM_CHECK row with this CHECK_ID.
     */
    public void deleteCheckedListParam(String checkId) {
        String sql = "DELETE FROM " + CheckParamTbl + " Where  " + CheckParamId + " = ?";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(checkId)});
        db.close();
    }

    public void deleteCheckedListParamAll() {
        String sql = "DELETE FROM " + CheckParamTbl + "";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Values are bound in column order id, DEPT, PARAM, KD_DEPT, so parm and dept swap places
     * compared with the signature. A repeated id throws on the primary key.
     */
    public void insertParamLoad(String idparm, String parm, String dept, String kd_dept) {

        String sql = "INSERT INTO " + ParameterTbl + " VALUES (?,?,?,?)";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(idparm), String.valueOf(dept), String.valueOf(parm), String.valueOf(kd_dept)});
        db.close();
    }

    /**
     * Binds loc_proj third and loc_area fourth to match the LOCATION column order, the reverse of
     * the signature. A repeated loc_id throws.
     */
    public void insertLocation(String loc_id, String loc_name, String loc_area, String loc_proj) {

        String sql = "INSERT INTO " + LocationTbl + " VALUES (?,?,?,?)";
        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(loc_id), String.valueOf(loc_name), String.valueOf(loc_proj), String.valueOf(loc_area)});
        db.close();
    }

    /**
     * Eleven positional values in SCRIPT_Checking order. A second insert with the same ID and Time
     * throws on the (ID, WAKTU) key. Null arguments are stored as the text "null" through
     * String.valueOf.
     */
    public void insertCheckingActivity(String ID, String loc, String Time, String User, String note, String status, String Ack, String AckBy, String FromDept, String ToDept, String upload) {
        String sql = "INSERT INTO " + CheckingTbl + " VALUES ( ?, ?,?,?,?,?, ? ,? ,?,?,?)";

        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(ID), String.valueOf(loc), String.valueOf(Time), String.valueOf(User), String.valueOf(note), String.valueOf(status), String.valueOf(Ack), String.valueOf(AckBy), String.valueOf(FromDept), String.valueOf(ToDept), String.valueOf(upload)});

        db.close();
    }

    /**
     * Binds no into the integer key NO, then PARAM_DESC, PARAM_STAT and CHECK_ID. A repeated no
     * throws, and so does the text "null" produced from a null no, since it is not an integer.
     */
    public void insertLoadParamCeklist(String no, String checkId, String paramDesc, String paramStat) {
        String sql = "Insert into " + CheckParamTbl + " VALUES (?,?, ?,?) ";

        System.out.println("exc >>" + sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(no), String.valueOf(paramDesc), String.valueOf(paramStat), String.valueOf(checkId)});
        db.close();
    }

    /**
     * Fills ACKNOWLEDGE, ACKNOWLEDGE_BY, FROM_DEPT and TO_DEPT with empty strings and binds the
     * remaining columns. The same (ID, WAKTU) key rule applies.
     */
    public void insertReportToday(String ID, String loc, String Time, String User, String note, String status, String upload) {
        String sql = "INSERT INTO " + CheckingTbl + " VALUES (?,?,?,?,?,?, '' , '' , '', '',?)";
        System.out.println(sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(ID), String.valueOf(loc), String.valueOf(Time), String.valueOf(User), String.valueOf(note), String.valueOf(status), String.valueOf(upload)});
        db.close();
    }

    /**
     * Updates NOTE on every CHECKING row with this ID across all WAKTU values; no row is added.
     */
    public void insertNoteChecking(String ID, String loc, String Time, String User, String note, String status, String upload) {
        String sql = "update " + CheckingTbl + " SET " + CheckingNote + " = ? WHERE " + CheckingiD + " = ?";

        System.out.println("exc >>" + sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(note), String.valueOf(ID)});
        db.close();
    }

    /**
     * Stores NmImg in STAT_UPLOAD on every row with this ID. ListChecked_ filters on that column
     * and ListChecking_errorUpload passes it to setImgPath.
     */
    public void insertImgPathChecking(String ID, String NmImg) {
        String sql = "update " + CheckingTbl + " SET " + CheckingUpload + " = ? WHERE " + CheckingiD + " = ?";

        System.out.println("exc >>" + sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(NmImg), String.valueOf(ID)});
        db.close();
    }

    /**
     * Changes LOCATION on every CHECKING row with this ID. ListChecked then joins each row to the
     * new location.
     */
    public void updateLocChecking(String ID, String loc) {
        String sql = "update " + CheckingTbl + " SET " + Checkingloc + " = ? WHERE " + CheckingiD + " = ?";

        System.out.println("exc >>" + sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(loc), String.valueOf(ID)});
        db.close();
    }

    /**
     * Sets PARAM_STAT on the single PARAM_CHECK row whose integer NO matches.
     */
    public void UpdateValueParam(String NO, String value) {
        String sql = "Update " + CheckParamTbl + " Set " + CheckParamStat + " =? Where " + CheckParamNo + " = ?";
        System.out.println("exc >>" + sql);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(value), String.valueOf(NO)});
        db.close();
    }

    /**
     * Sets STAT_UPLOAD to '(R)' on every CHECKING_tmp row with this ID. Those rows no longer equal
     * '-', so CountInbox stops counting them. getReadableDatabase normally returns the same
     * writable instance as getWritableDatabase, which lets the update run.
     */
    public void UpdateReadInbox(String id) {
        String sql = "Update " + CheckingTbl_tmp + " set " + CheckingUpload + " = '(R)' where " + CheckingiD + "= ?";

        System.out.println(sql);
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(sql, new String[]{String.valueOf(id)});

        db.close();
    }

    /**
     * Writes the given text into picsign for every WO row with this number. A non-empty value puts
     * the row in ListWOSigned and protects it from DeleteDataWONoSign.
     */
    public String UpdateSignature(String wOno_req, String bitmapdata) {
        String ret = "";

        try {
            String sql = "Update " + WOListTbl + " set " + WOpicsign + " = ? where " + WOno_req + " = ?";

            System.out.println(sql);
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(sql, new String[]{String.valueOf(bitmapdata), String.valueOf(wOno_req)});

            db.close();

            ret = "Y";
        } catch (Exception ex) {
            Log.d(">>", ex.toString());
            ret = ex.toString();
        }
        return ret;
    }

    /**
     * An aggregate query always returns exactly one row, so the list holds one string. It is "0"
     * when no CHECKING_tmp row has STAT_UPLOAD '-' and TO_DEPT 'notif_blast'.
     */
    public List<String> CountInbox() {
        List<String> count = new ArrayList<String>();

        String selectQuery = "SELECT count (" + CheckingiD + ") FROM " + CheckingTbl_tmp + " WHERE " + CheckingUpload + " = '-' AND " + CheckingToDept + " = 'notif_blast'";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                count.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return count;
    }

    /**
     * An empty categ lists KATEGORI as (kdkategori, nmkategori, image). Any other text searches
     * LISTTENANT by tenant name and returns (kdtenant, nama, kdkategori) through the same three
     * setters, so setImage then holds the category code.
     */
    public synchronized ArrayList<ArraylistCategory> getCategory(String categ) {
        String selectQuery = "";
        String[] args = null;
        // A null categ throws NullPointerException here, before the database is opened.
        if(categ.equals("")){
            selectQuery = "SELECT * " +
                    " FROM KATEGORI";
        }
        else {

            // LIKE ignores ASCII case, and any % or _ in categ acts as a wildcard.
            selectQuery = "SELECT  "+COLUMN_KDTENANT+","+ COLUMN_NAMA +","+ COLUMN_KDKATEGORI+" FROM LISTTENANT WHERE NAMA LIKE ?";
            args = new String[]{"%" + categ + "%"};

        }
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, args);
        ArrayList<ArraylistCategory> categories = new ArrayList<ArraylistCategory>();
        if (cursor.moveToFirst()) {
            do {
                ArraylistCategory category = new ArraylistCategory("","","");
                category.setKdkategory(cursor.getString(0));
                category.setKategory(cursor.getString(1));
                category.setImage(cursor.getString(2));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return categories;
    }

    /**
     * LISTTENANT has no key, so a repeated load duplicates tenants unless the table is cleared
     * first, for example with deleteTable.
     * The tenant and category methods are synchronized: the mall screens call them from their main
     * and background threads at once, and each closes the database, which would end a query that
     * the other thread is still reading.
     */
    public synchronized void addTenant(String kdtenant, String kdkategori, String floor, String nama, String storeno, String phone, String image, String descs,String whatsapp, String catalog) {

        // insert returns -1 instead of throwing on failure, and that value is dropped, so a tenant
        // that fails to insert is not reported.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_KDTENANT, kdtenant);
        values.put(COLUMN_KDKATEGORI, kdkategori);
        values.put(COLUMN_FLOOR, floor);
        values.put(COLUMN_NAMA, nama);
        values.put(COLUMN_STORENO, storeno);
        values.put(COLUMN_PHONE, phone);
        values.put(COLUMN_IMAGE, image);
        values.put(COLUMN_DESCS, descs);
        values.put(COLUMN_WA, whatsapp);
        values.put(COLUMN_CATALOG, catalog);
        db.insert("LISTTENANT", null, values);
        db.close(); // Closing database connection
    }

    /**
     * Adds a KATEGORI row. With no key, repeated loads duplicate categories, and getcateg then
     * returns the image of the first matching row.
     */
    public synchronized void addkategori(String kdkategori, String nmkategori, String image) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_KDKATEGORI, kdkategori);
        values.put("nmkategori", nmkategori);
        values.put(COLUMN_IMAGE, image);
        db.insert("KATEGORI", null, values);
        db.close(); // Closing database connection
    }


    /**
     * namaTable is concatenated into the statement, so it must be an exact table name such as
     * LISTTENANT or KATEGORI; an unknown name makes execSQL throw.
     */
    public synchronized void deleteTable(String namaTable) {
        String purgeTbl = "DELETE FROM " + namaTable+"";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(purgeTbl);
        db.close();
    }

    /**
     * nama takes priority over kode, kode over kategory, and kategory over listing everything.
     * Results are ordered by category code. KDTENANT matches the kdtenant column regardless of case.
     */
    public synchronized ArrayList<ArrayListTenant> getTenant(String kategory, String kode, String nama) {
        String selectQuery = "";
        String[] args = null;
        // A null nama throws at once. A null kode or kategory throws only when every parameter
        // checked before it is empty.
        if(!nama.equals("")){
            selectQuery = "SELECT  " +COLUMN_NAMA+","+ COLUMN_KDTENANT+","+COLUMN_KDKATEGORI+","+COLUMN_FLOOR+","+COLUMN_STORENO+","+ COLUMN_PHONE+ "," +COLUMN_IMAGE+ "," +COLUMN_DESCS+","+ COLUMN_WA+ "," +COLUMN_CATALOG+
                    " FROM LISTTENANT WHERE " + COLUMN_NAMA + " like ? order by "+COLUMN_KDKATEGORI;
            args = new String[]{"%" + nama + "%"};
        }
        else if(!kode.equals("")){
            selectQuery = "SELECT  " +COLUMN_NAMA+","+ COLUMN_KDTENANT+","+COLUMN_KDKATEGORI+","+COLUMN_FLOOR+","+COLUMN_STORENO+","+ COLUMN_PHONE+ "," +COLUMN_IMAGE+ "," +COLUMN_DESCS+","+ COLUMN_WA+ "," +COLUMN_CATALOG+
                    " FROM LISTTENANT WHERE KDTENANT=? order by "+COLUMN_KDKATEGORI;
            // The value comparison is exact and case-sensitive under SQLite's default collation,
            // unlike the LIKE used for nama.
            args = new String[]{kode};
        }
        else if(!kategory.equals("")){
            selectQuery = "SELECT  " +COLUMN_NAMA+","+ COLUMN_KDTENANT+","+COLUMN_KDKATEGORI+","+COLUMN_FLOOR+","+COLUMN_STORENO+","+ COLUMN_PHONE+ "," +COLUMN_IMAGE+ "," +COLUMN_DESCS+","+ COLUMN_WA+ "," +COLUMN_CATALOG+
                    " FROM LISTTENANT WHERE " + COLUMN_KDKATEGORI + "=? order by "+COLUMN_KDKATEGORI;
            args = new String[]{kategory};
        }
        else {
            selectQuery = "SELECT  " +COLUMN_NAMA+","+ COLUMN_KDTENANT+","+COLUMN_KDKATEGORI+","+COLUMN_FLOOR+","+COLUMN_STORENO+","+ COLUMN_PHONE+ "," +COLUMN_IMAGE+ "," +COLUMN_DESCS+","+ COLUMN_WA+ "," +COLUMN_CATALOG+
                    " FROM LISTTENANT order by "+COLUMN_KDKATEGORI;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, args);
        ArrayList<ArrayListTenant> tenants = new ArrayList<ArrayListTenant>();
        if (cursor.moveToFirst()) {
            do {
                // nama is result position 0, so the setters read columns out of the order in which
                // they are called.
                ArrayListTenant tenant = new ArrayListTenant("","","","","","","","","","");
                tenant.setKdtenant(cursor.getString(1));
                tenant.setKdkategori(cursor.getString(2));
                tenant.setFloor(cursor.getString(3));
                tenant.setNama(cursor.getString(0));
                tenant.setStoreno(cursor.getString(4));
                tenant.setPhone(cursor.getString(5));
                tenant.setImage(cursor.getString(6));
                tenant.setDescs(cursor.getString(7));
                tenant.setWa(cursor.getString(8));
                tenant.setCatalog(cursor.getString(9));
                tenants.add(tenant);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return tenants;
    }

    /**
     * Returns the image column (position 2) of the first KATEGORI row whose code equals kd
     * exactly, or "" when no row matches.
     */
    public synchronized String getcateg(String kd) {
        SQLiteDatabase db = this.getWritableDatabase();
        String result="";
        Cursor cursor = db.rawQuery("SELECT * FROM KATEGORI WHERE KDKATEGORI=?", new String[]{String.valueOf(kd)});

        if (cursor == null) {
            cursor.close();
            return "";
        }
        if (cursor != null && db.isOpen() && cursor.getCount()==0) {
            cursor.close();
            return "";
        }
        if (cursor.moveToFirst()) {
            result = cursor.getString(2);
        }
        cursor.close();

        return result;
    }
}

/*
 * Mirrors the app's private BrainGames preferences file into static fields: the launch_count and
 * brojacrater counters, per-level high scores and achievement flags. DefoltPreferences must run
 * first, because it stores the Context that every other method reads. It seeds missing keys,
 * commits, then loads all fields through Vadi. Each Trpaj method commits one key and reloads the
 * fields, and BriseSve wipes the file and seeds it again, so the fields follow the file after
 * every write made here.
 */
package com.aldeto.braingames;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesd {

    /**
     * Name of the preferences file that every method opens; changing it starts from an empty file.
     */
    public static String MyPREFERENCES = "BrainGames";
    /**
     * Cached copies of stored values, each kept under a key equal to its field name. Vadi
     * overwrites them from the file, so a value assigned to a field directly is not stored and is
     * lost on the next reload.
     */
    public static int launch_count,brojacrater,hsprvi,hsdrugi,hstreci,hscetvrti,highscore;
    public static boolean  achhighscore,achhsmath,achhsaccuracy,achhsmemory,achhsreaction;
    public static boolean  achwormath,achworaccuracy,achwormemory,achworreaction;
    public static boolean  achfirsttime,achfifthtime,achtenthtime,achfifthytime,achahundredtime;

 static Context mContext;

    /**
     * Seeds defaults. Each score and flag is read and written back when it equals its default (0
     * or false), so afterwards every such key exists. launch_count and brojacrater are written
     * back only when above 1, so a missing key stays missing. Non-default values are left
     * untouched. commit writes synchronously before Vadi reloads.
     */
    public static void  DefoltPreferences(Context con){
        mContext=con;
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        launch_count = sharedpreferences.getInt("launch_count", 1);

        if (launch_count>1) {  editor.putInt("launch_count", launch_count); }

        brojacrater = sharedpreferences.getInt("brojacrater", 1);
        if (brojacrater>1) {  editor.putInt("brojacrater", brojacrater); }

        highscore = sharedpreferences.getInt("highscore", 0);
        // On a fresh install highscore reads 0 and is stored as 0; a stored 250 is read and not
        // rewritten.
        if (highscore == 0) {  editor.putInt("highscore", highscore); }
        hsprvi = sharedpreferences.getInt("hsprvi", 0);
        if (hsprvi == 0) {  editor.putInt("hsprvi", hsprvi); }
        hsdrugi = sharedpreferences.getInt("hsdrugi", 0);
        if (hsdrugi == 0) {  editor.putInt("hsdrugi", hsdrugi); }
        hstreci = sharedpreferences.getInt("hstreci", 0);
        if (hstreci == 0) {  editor.putInt("hstreci", hstreci); }
        hscetvrti = sharedpreferences.getInt("hscetvrti", 0);
        if (hscetvrti == 0) {  editor.putInt("hscetvrti", hscetvrti); }

        achhighscore = sharedpreferences.getBoolean("achhighscore",false);
        if (achhighscore==false) {  editor.putBoolean("achhighscore", achhighscore); }

        achhsmath = sharedpreferences.getBoolean("achhsmath",false);
        if (achhsmath==false) {  editor.putBoolean("achhsmath", achhsmath); }

        achhsaccuracy = sharedpreferences.getBoolean("achhsaccuracy",false);
        if (achhsaccuracy==false) {  editor.putBoolean("achhsaccuracy", achhsaccuracy); }

        achhsmemory = sharedpreferences.getBoolean("achhsmemory",false);
        if (achhsmemory==false) {  editor.putBoolean("achhsmemory", achhsmemory); }

        achhsreaction = sharedpreferences.getBoolean("achhsreaction",false);
        if (achhsreaction==false) {  editor.putBoolean("achhsreaction", achhsreaction); }

        achwormath = sharedpreferences.getBoolean("achwormath",false);
        if (achwormath==false) {  editor.putBoolean("achwormath", achwormath); }

        achworaccuracy = sharedpreferences.getBoolean("achworaccuracy",false);
        if (achworaccuracy==false) {  editor.putBoolean("achworaccuracy", achworaccuracy); }

        achwormemory = sharedpreferences.getBoolean("achwormemory",false);
        if (achwormemory==false) {  editor.putBoolean("achwormemory", achwormemory); }

        achworreaction = sharedpreferences.getBoolean("achworreaction",false);
        if (achworreaction==false) {  editor.putBoolean("achworreaction", achworreaction); }

        achfirsttime = sharedpreferences.getBoolean("achfirsttime",false);
        if (achfirsttime==false) {  editor.putBoolean("achfirsttime", achfirsttime); }
        achfifthtime = sharedpreferences.getBoolean("achfifthtime",false);
        if (achfifthtime==false) {  editor.putBoolean("achfifthtime", achfifthtime); }
        achtenthtime = sharedpreferences.getBoolean("achtenthtime",false);
        if (achtenthtime==false) {  editor.putBoolean("achtenthtime", achtenthtime); }

        achfifthytime = sharedpreferences.getBoolean("achfifthytime",false);
        if (achfifthytime==false) {  editor.putBoolean("achfifthytime", achfifthytime); }
        achahundredtime = sharedpreferences.getBoolean("achahundredtime",false);
        if (achahundredtime==false) {  editor.putBoolean("achahundredtime", achahundredtime); }
        editor.commit();
        Vadi();
    }

    /**
     * Removes every key in the file, including those stored through TrpajString, then calls
     * DefoltPreferences to reseed defaults and reload the fields. mContext must already be set.
     */
    public static void BriseSve(){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.commit();
        DefoltPreferences(mContext);
    }



    /**
     * Reloads every static field from the file without writing anything. After a commit the new
     * value is already visible to these reads, so each Trpaj method sees its own write.
     */
    public static void Vadi(){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        brojacrater = sharedpreferences.getInt("brojacrater", 1);
        launch_count = sharedpreferences.getInt("launch_count", 0);
        highscore = sharedpreferences.getInt("highscore", 0);
        hsprvi = sharedpreferences.getInt("hsprvi", 0);
        hsdrugi = sharedpreferences.getInt("hsdrugi", 0);
        hstreci = sharedpreferences.getInt("hstreci", 0);
        hscetvrti = sharedpreferences.getInt("hscetvrti", 0);
        achhighscore = sharedpreferences.getBoolean("achhighscore",false);
        achhsmath = sharedpreferences.getBoolean("achhsmath",false);
        achhsaccuracy = sharedpreferences.getBoolean("achhsaccuracy",false);
        achhsmemory = sharedpreferences.getBoolean("achhsmemory",false);
        achhsreaction = sharedpreferences.getBoolean("achhsreaction",false);
        achwormath = sharedpreferences.getBoolean("achwormath",false);
        achworaccuracy = sharedpreferences.getBoolean("achworaccuracy",false);
        achwormemory = sharedpreferences.getBoolean("achwormemory",false);
        achworreaction = sharedpreferences.getBoolean("achworreaction",false);
        achfirsttime = sharedpreferences.getBoolean("achfirsttime",false);
        achfifthtime = sharedpreferences.getBoolean("achfifthtime",false);
        achtenthtime = sharedpreferences.getBoolean("achtenthtime",false);
        achfifthytime = sharedpreferences.getBoolean("achfifthytime",false);
        achahundredtime = sharedpreferences.getBoolean("achahundredtime",false);
    }
    /**
     * Stores one int under any key and reloads the fields, so a key that matches a field name,
     * e.g. TrpajInt("hsprvi", 42), updates that field at once.
     */
    public static void TrpajInt(String koji, int i){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(koji, i);
        editor.commit();
        Vadi();
    }
    /**
     * Vadi reads no string keys, so a value stored here changes no static field and can only be
     * read back through SharedPreferences directly.
     */
    public static void TrpajString(String koji, String i){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(koji, i);
        editor.commit();
        Vadi();
    }
    /**
     * Takes a boxed Boolean, so a null value throws NullPointerException when it is unboxed for
     * putBoolean.
     */
    public static void TrpajBoolean(String koji, Boolean i){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(koji, i);
        editor.commit();
        Vadi();
    }

}

/*
 * Collects request parameters as parallel key and value lists and turns them into an OkHttp body
 * or a URL query suffix. builder chooses one of three encodings: a raw JSON body when no keys
 * exist, multipart when any File was added, and a url-encoded form otherwise. Every output pairs
 * the key at index i with the value at index i, so the two lists must stay aligned.
 */
package com.app.ffcs.http;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {

    public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
    public static final String APPLICATION_JSON = "application/json";

    /**
     * This flag is set only by add(String, File) and is never cleared, not even by remove.
     */
    private boolean mHasFile;

    private final FormBody.Builder mForm = new FormBody.Builder();

    private final MultipartBody.Builder mFormFile = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);

    /**
     * Duplicates are allowed: each add appends, and every occurrence of a key is sent.
     */
    private ArrayList<String> mKey = new ArrayList<>();

    private ArrayList<Object> mValue = new ArrayList<>();

    private final MediaType mFileMedia = MediaType.parse(APPLICATION_OCTET_STREAM);

    public RequestParams(){

    }

    public void add(String key, String value){
        mKey.add(key);
        mValue.add(value);
    }

    public void add(String key, int value) {
        mKey.add(key);
        mValue.add(value);
    }

    public void add(String key, boolean value) {
        mKey.add(key);
        mValue.add(value);
    }

    public void add(String key, File value){
        mKey.add(key);
        mValue.add(value);
        mHasFile = true;
    }

    public void add(String key, long value){
        mKey.add(key);
        mValue.add(value);
    }

    /**
     * Stores a value with no key. builder reads it only when no keys exist, taking the first
     * stored value as the JSON body.
     */
    public void add(String json){
        mValue.add(json);
    }

    /**
     * Copies each top-level entry of the object as a key and value pair. Nested objects are kept
     * as objects and later sent through toString. A key whose value cannot be read is logged and
     * skipped.
     */
    public void add(JSONObject json) {
        Iterator<String> iterator = json.keys();
        while(iterator.hasNext()){
            try {
                String key = iterator.next();
                Object value = json.get(key);
                mKey.add(key);
                mValue.add(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no keys, returns null if nothing was added. Otherwise the first stored value is cast to
     * String and sent as application/json; for example, add("{\"a\":1}") gives the body {"a":1}.
     */
    public RequestBody builder(){
        int size = mKey.size();
        if(size == 0){
            RequestBody mBody = null;
            if(mValue.size() > 0){
                MediaType MEDIA_TYPE_JSON = MediaType.parse(APPLICATION_JSON);
                String mJson = (String) mValue.get(0);
                mBody = RequestBody.create(MEDIA_TYPE_JSON, mJson);
            }
            return mBody;
        }
        // Each File becomes a part with an explicit Content-Disposition that carries its key and
        // file name, typed octet-stream. Other values are sent through toString, with null sent as
        // an empty string.
        if(mHasFile){
            int i = 0;
            while (i < size){
                Object val = mValue.get(i);
                if(val instanceof File){
                    File f = (File) val;
                    mFormFile.addPart(
                            Headers.of("Content-Disposition",
                                    "form-data; name=\""+mKey.get(i)+"\"; filename=\""+f.getName()+"\""),
                            RequestBody.create(mFileMedia, f));
                }else{
                    String value ;
                    if(val == null){
                        value = "";
                    }else{
                        value = val.toString();
                    }
                    mFormFile.addFormDataPart(mKey.get(i), value);
                }
                i++;
            }
            return mFormFile.build();
        }
        int j = 0;
        while (j < size){
            Object val = mValue.get(j);
            String value;
            if(val == null){
                value = "";
            }else{
                value = val.toString();
            }
            mForm.add(mKey.get(j), value);
            j++;
        }
        return mForm.build();
    }

    /**
     * Builds "&key=value" pairs in which only values are URL-encoded. For example, keys a and b
     * with values 1 and "x y" give "&a=1&b=x+y". The caller supplies whatever comes before the
     * leading "&".
     */
    public String buildToUrl(){
        int size = mKey.size();
        if(size == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++){
            Object val = mValue.get(i);
            String value;
            if(val == null){
                value = "";
            }else{
                value = val.toString();
            }
            sb.append("&");
            sb.append(mKey.get(i));
            sb.append("=");
            sb.append(URLEncoder.encode(value));
        }
        return sb.toString();
    }

    /**
     * Calls indexOf again and again until the key is gone, so every duplicate is removed together
     * with the value at the same index.
     */
    public void remove(String key) {
        int index;
        while (true) {
            index = mKey.indexOf(key);
            if (index < 0)
                break;
            mKey.remove(index);
            mValue.remove(index);
        }
    }
}

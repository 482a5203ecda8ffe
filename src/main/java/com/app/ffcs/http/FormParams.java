/*
 * Gathers text fields and either a list of images or a single video, then assembles them into one
 * multipart/form-data request body. The url and token are only carried for the caller. Calling
 * setFiles or setVideo decides which kind of file is attached. builder reads the fields as they
 * are when it runs, so every setter must be called before it.
 */
package com.app.ffcs.http;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FormParams {

    public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

    public static final MediaType MEDIA_TYPE_MULTIPART_FORM =
            MediaType.parse("multipart/form-data;charset=utf-8");

    private static final MediaType MEDIA_TYPE_IMG = MediaType.parse("image/jpeg");

    private static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/mp4");

    /**
     * Text and file parts are appended to this one builder, and builder turns them into the
     * finished body.
     */
    private final MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);

    private final MediaType mFileMedia = MediaType.parse(APPLICATION_OCTET_STREAM);

    private Map<String, String> params = new HashMap<>();

    private String url;

    private String token;

    private List<File> files = new ArrayList<>();

    private File video;

    /**
     * This one field name is shared by every image part and by the video part; setFileKey replaces
     * it.
     */
    private String fileKey = "files";

    private boolean mHasFile;

    private boolean isVideo;

    public FormParams(){

    }

    /**
     * Adds one text part per entry of params, and a null map skips them. Images are added only if
     * setFiles was called and setVideo was not. The video is added only after setVideo. For
     * example, setFiles([a.jpg]) then setVideo(v.mp4) sends only v.mp4, because isVideo is now
     * true. Images are labelled image/jpeg and the video video/mp4, whatever their real content.
     */
    public RequestBody builder(){
        if(params != null){
            for (String key : params.keySet()){
                multipartBodyBuilder.addFormDataPart(key, params.get(key));
            }
        }
        // 添加文件
        if(files != null && mHasFile && !isVideo){
            for (File file : files){
                multipartBodyBuilder.addFormDataPart(fileKey, file.getName(),
                        RequestBody.create(MEDIA_TYPE_IMG, file));
            }
        }

        if(video != null && mHasFile && isVideo){
            multipartBodyBuilder.addFormDataPart(fileKey, video.getName(),
                    RequestBody.create(MEDIA_TYPE_VIDEO, video));
        }

        return multipartBodyBuilder.build();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setFiles(List<File> files) {
        this.files = files;
        mHasFile = true;
    }

    public void setVideo(File video) {
        this.video = video;
        mHasFile = true;
        isVideo = true;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFileKey(String key){
        this.fileKey = key;
    }
}

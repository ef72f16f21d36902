/*
 * Holds an input ID, a URL and a creation stamp as three Strings, each null until set. It does not
 * implement Serializable, so it cannot pass through Java object streams as it stands.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class BillModel {
    String inputId;
    String url;
    String createStamp;

    public String getInputId() {
        return inputId;
    }

    public void setInputId(String inputId) {
        this.inputId = inputId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateStamp() {
        return createStamp;
    }

    public void setCreateStamp(String createStamp) {
        this.createStamp = createStamp;
    }
}

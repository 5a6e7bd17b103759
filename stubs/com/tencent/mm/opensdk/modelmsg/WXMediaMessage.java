// Stand-in for the WeChat open SDK's WXMediaMessage (com.tencent.mm.opensdk): a shared message with title,
// description, thumbnail and the shared object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** WeChat's limits: a thumbnail of at most 32 KB, a title of 512 and a description of 1 KB. */
    final boolean checkArgs() {
        return (thumbData == null || thumbData.length <= 32 * 1024)
                && (title == null || title.length() <= 512)
                && (description == null || description.length() <= 1024)
                && mediaObject != null && mediaObject.checkArgs();
    }
}

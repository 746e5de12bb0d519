/*
 * Carries one audio item's text fields between screens and the database handler, which copies nine
 * of them into and out of its liked, downloaded and all-offline tables. viewImage and bgType have
 * accessors but no column in those tables, so a save and read returns them as null. Three
 * constructors fill different subsets and leave the remaining fields null.
 */
package valmeria.com.blogradio.model;

public class ModelAuSecondscreen {
    private String id;
    private String thumbnail;
    private String viewImage;
    private String likeImage;
    private String bgType;
    private String title;
    private String author;
    private String linkAudio;
    private String typeAudio;
    private String content;
    private String readStatus;

    /**
     * Used by the database read methods, which then call each setter in turn.
     */
    public ModelAuSecondscreen() {
    }

    /**
     * Parameter order follows the database column order from id to readStatus, not the order of
     * the fields above.
     */
    public ModelAuSecondscreen(String id, String thumbnail, String title, String author, String linkAudio, String typeAudio, String likeImage, String content, String readStatus ) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.title = title;
        this.author = author;
        this.likeImage = likeImage;
        this.typeAudio = typeAudio;
        this.linkAudio = linkAudio;
        this.content = content;
        this.readStatus = readStatus;
    }
    /**
     * Leaves id null; a row saved from such an object has a NULL id, which the handler's
     * id-matching check and remove methods cannot match.
     */
    public ModelAuSecondscreen(String thumbnail, String title, String author, String linkAudio, String typeAudio, String likeImage, String content, String readStatus) {
        this.thumbnail = thumbnail;
        this.title = title;
        this.author = author;
        this.likeImage = likeImage;
        this.typeAudio = typeAudio;
        this.linkAudio = linkAudio;
        this.readStatus = readStatus;
        this.content = content;
    }
    /**
     * Fills only id, title, author, linkAudio and typeAudio; thumbnail, likeImage, content and
     * readStatus stay null until set.
     */
    public ModelAuSecondscreen(String id, String title, String author, String linkAudio, String typeAudio) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.typeAudio = typeAudio;
        this.linkAudio = linkAudio;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setViewImage(String viewImage) {
        this.viewImage = viewImage;
    }

    public String getViewImage() {
        return viewImage;
    }

    /**
     * The accessors are named ImageLike while the field is likeImage; the handler maps this pair
     * to its liked column.
     */
    public void setImageLike(String imageLike) {
        this.likeImage = imageLike;
    }

    public String getImageLike() {
        return likeImage;
    }

    public void setTypeAudio(String typeAudio) {
        this.typeAudio = typeAudio;
    }

    public String getTypeAudio() {
        return typeAudio;
    }

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public String getBgType() {
        return bgType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setLinkAudio(String linkAudio) {
        this.linkAudio = linkAudio;
    }

    public String getLinkAudio() {
        return linkAudio;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getReadStatus() {
        return readStatus;
    }
}

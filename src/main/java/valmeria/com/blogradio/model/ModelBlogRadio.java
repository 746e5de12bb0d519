package valmeria.com.blogradio.model;

/**
 * One row of the fav table: the audio row's id, viewImage, bgType, typeAudio and imageLike, plus
 * the tab it was saved from and its thumbnail.
 */
public class ModelBlogRadio extends ModelAuSecondscreen {
    private String tabView;
    private String thumnailImage;

    public void setTabView(String tabView) {
        this.tabView = tabView;
    }

    public String getTabView() {
        return tabView;
    }

    public void setThumnailImage(String thumnailImage) {
        this.thumnailImage = thumnailImage;
    }

    public String getThumnailImage() {
        return thumnailImage;
    }
}

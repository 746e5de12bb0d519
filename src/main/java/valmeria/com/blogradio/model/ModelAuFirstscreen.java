/*
 * Holds one first-screen entry made of an integer id, an integer thumbnailImage and the strings
 * title, numberStories and catName, filled by one of two constructors and then by the setters.
 */
package valmeria.com.blogradio.model;

public class ModelAuFirstscreen {
    private int id;
    private int thumbnailImage;
    private  String title;
    private String numberStories;
    private String catName;

    /**
     * Used when a story count is known; catName stays null.
     */
    public ModelAuFirstscreen(int id, int thumbnailImage, String title, String numberStories){
        this.id = id;
        this.thumbnailImage = thumbnailImage;
        this.title = title;
        this.numberStories = numberStories;
    }

    /**
     * Sets catName instead; note the argument order, with catName second and title last.
     */
    public ModelAuFirstscreen(int id, String catName,int thumbnailImage, String title){
        this.id = id;
        this.thumbnailImage = thumbnailImage;
        this.title = title;
        this.numberStories = numberStories;
        this.catName = catName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setThumnailImage(int thumnailImage) {
        this.thumbnailImage = thumnailImage;
    }

    public int getThumnailImage() {
        return thumbnailImage;
    }

    /**
     * title has only a getter, so it is fixed once constructed.
     */
    public String getTitle() {
        return title;
    }

    public void setNumberStories(String numberStories) {
        this.numberStories = numberStories;
    }

    public String getNumberStories() {
        return numberStories;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatName() {
        return catName;
    }
}

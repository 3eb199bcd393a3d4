package ir.soltator.rashtservice2019.Data;

/**
 * One row of a menu: a category of the order grid or an account row.
 */
public class OrderAppData {
    private String id;
    private String title;
    private int featureImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFeatureImage() {
        return featureImage;
    }

    public void setFeatureImage(int featureImage) {
        this.featureImage = featureImage;
    }
}

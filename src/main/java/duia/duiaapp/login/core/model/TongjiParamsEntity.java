package duia.duiaapp.login.core.model;

/**
 * The statistics scene of a registration, stored as JSON in UserPrefs' tongji params.
 */
public class TongjiParamsEntity {
    private int sku;
    private String scene;
    private String position;
    private String chatId;
    private String optionIds;

    public int getSku() {
        return sku;
    }

    public String getScene() {
        return scene;
    }

    public String getPosition() {
        return position;
    }

    public String getChatId() {
        return chatId;
    }

    public String getOptionIds() {
        return optionIds;
    }
}

package pay.freelogin;

import java.io.Serializable;

public class WapLoginFeedback implements Serializable {
    private String skuId;//课程id
    private int urlType;//要免登录商品类型 ，0 课程 1 书籍 2 章节 3 系列课 4 老学员商品 5 问答列表 6 文库,7.互动问答(全部问答) 10系统消息   12:会员商品详情  14 老学员体系课商品（系列） 16灯塔系列课商品 18系统消息,19 点睛资料包，20切片，21超级试卷，22直播列表,23 听课小能手
    private int bookShop;//0=课程，1=书城，
    private String flashSaleId;//制定课程  urltype+id  切换到指定课程(不填仅切换到对应页签) 仅urlType=0页签下生效
    private int tabType;//切换页签 0 全部课程 1 我听的课 2.我买的书 3. 工具

    public int getBookShop() {
        return bookShop;
    }

    public void setBookShop(int bookShop) {
        this.bookShop = bookShop;
    }

    public String getSkuid() {
        return skuId;
    }

    public void setSkuid(String skuId) {
        this.skuId = skuId;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getFlashsaleid() {
        return flashSaleId;
    }

    public void setFlashsaleid(String flashSaleId) {
        this.flashSaleId = flashSaleId;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}

/*
 * Maps each page kind to the fixed string key that its constant returns from getType; the enum
 * name and the key can differ, so qBank gives tiku_index. Each constant has its own body, which
 * makes it an anonymous subclass: getDeclaringClass, not getClass, returns PageType.
 */
package pay.clientZfb;

public class PageTypes {
	public static enum PageType{
		homePage(){public String getType(){return "home_page";}},
		video(){public String getType(){return "video_index";}},
		qBank(){public String getType(){return "tiku_index";}},
		goodsList(){public String getType(){return "goods_list";}},
		live() {public String getType() {return "live_index";}},
		bbs(){public String getType(){return "bbs_index";}},
		my(){public String getType(){return "my_index";}},
		pub(){public String getType(){return "pub_number";}},
		job(){public String getType(){return "job_index";}},
		other(){public String getType(){return "other";}},
		monster(){public String getType(){return "monster_plan";}},
		startPage(){public String getType(){return "start_page";}},
		sku(){public String getType(){return "skumk_sku";}},
		study(){public String getType(){return "study_index";}},
		openClass(){public String getType(){return "class_index";}};
		public abstract String getType();
	}
}

/*
 * Gson model of the course list reply. Fields are filled by name from the JSON keys, so renaming
 * one leaves it null without any error. A reply without courseModelList gives a null list, not an
 * empty one.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

/**
 *	{
 *   	"courseModelList": [
 *       	{
 *         		"id": "2",
 *         		"title": "数学"
 *     		}
 *		]
 *	}
 */
public class NewsCourseModel extends ResponseMsg {

	private List<CourseModel> courseModelList;

	public List<CourseModel> getCourseModelList() {
		return courseModelList;
	}

	public static class CourseModel {

		/**
		 * id arrives as a JSON string, for example "2", and stays a String; getCourseContent sends
		 * it unchanged as courseid.
		 */
		private String id;
		private String title;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}

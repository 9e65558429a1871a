/*
 * Holds a server reply that lists parent records, each with its own list of linked students. Every
 * value is read-only through getters, except a student's relation, which has a setter. The field
 * names mirror the JSON keys in the sample below.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.io.Serializable;
import java.util.List;

/**
 *	{
 *       "relationname": "爸爸",
 *       "school": "北京小学",
 *       "grade": "三年级",
 *       "gradename": "三年级",
 *       "parentstudentid": 8,
 *       "relation": "father",
 *       "sid": 4,
 *       "clazzname": "3班",
 *       "schoolname": "北京小学",
 *       "studentsex": "M",
 *       "clazz": "3班"
 *     }
 */
public final class ChildrenAssociateListModel extends ResponseMsg {
	/**
	 * Has no initializer, so it stays null unless the reply supplies a list; callers that loop
	 * over it must allow for that.
	 */
	private List<ChildrenAssociateInfo> datalist;
	
	public List<ChildrenAssociateInfo> getDatalist() {
		return datalist;
	}
	
	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing
	 * ChildrenAssociateListModel.
	 */
	public class ChildrenAssociateInfo {
		
		private String 	valid;
		private String 	phone;
		private String 	pname;
		private String 	parentsex;
		private int 	pid;
		/**
		 * Students linked to this parent record; it is null when absent.
		 */
		private List<Student> 	studentlis;
		
		public String getValid() {
			return valid;
		}
		public String getPhone() {
			return phone;
		}
		public List<Student> getStudentlis() {
			return studentlis;
		}
		public String getPname() {
			return pname;
		}
		public String getParentsex() {
			return parentsex;
		}
		public int getPid() {
			return pid;
		}
	}
	
	/**
	 * Implements Serializable with a fixed serialVersionUID, so a stored instance stays readable
	 * as long as the field layout is unchanged. It is also an inner class bound to an outer model
	 * instance.
	 */
	public class Student implements Serializable{
		
		private static final long serialVersionUID = -541640228623477440L;
		private int sid;
		private String schoolname;
		private String school;
		private String relationname;
		private String sidcard;
		private int parentstudentid;
		private String relation;
		private String grade;
		private String gradename;
		private String clazzname;
		private String sname;
		private String clazz;
		private String studentsex;
		private String avatar;
		
		public int getSid() {
			return sid;
		}
		public String getSchoolname() {
			return schoolname;
		}
		public String getSchool() {
			return school;
		}
		public String getRelationname() {
			return relationname;
		}
		public String getSidcard() {
			return sidcard;
		}
		public int getParentstudentid() {
			return parentstudentid;
		}
		public String getRelation() {
			return relation;
		}
		/**
		 * Changes only this local copy; nothing in this class sends the new relation anywhere.
		 */
		public void setRelation(String relation) {
			this.relation = relation;
		}
		public String getGrade() {
			return grade;
		}
		public String getGradename() {
			return gradename;
		}
		public String getClazzname() {
			return clazzname;
		}
		public String getSname() {
			return sname;
		}
		public String getClazz() {
			return clazz;
		}
		public String getStudentsex() {
			return studentsex;
		}
		public String getAvatar() {
			return avatar;
		}
	}
}

package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

/**
 *	{
 *   	"note": null,
 *   	"questionid": "1",
 *   	"aims": "一、知识与技能 1.了解蝙蝠侠的诞生故事。 2.理解蝙蝠侠面对困难不灰心、不气馁。 二、过程设计 ",
 *   	"addTime": "1525972860",
 *   	"coins": "20",
 *   	"author": "习主席",
 *   	"actTime": "55",
 *   	"id": "1",
 *   	"stars": "5",
 *   	"title": "心锁",
 *   	"target": "了解蝙蝠侠的诞生故事、理解蝙蝠侠内心世界",
 *   	"deleted": "no",
 *   	"desc": "心灵之门一把打开，心理疾病就会不治而愈。《蝙蝠侠·黑暗骑士 The Dark Knight 》是一部由克里斯托弗·诺兰执导,同时与艾伦·F·霍尼克博士合作完成的一部小心跳系列之后的蝙蝠侠影片，以蝙蝠侠系列漫画创造者鲍勃·凯恩创作的蝙蝠侠为基础，与《蝙蝠侠：开始》及《蝙蝠侠：黑暗骑士崛起》继续华纳兄弟影片公司自2005年起的蝙蝠侠系列之旅，于2008年7月18日在美国、7月24日在中国上映。影片根据修斯·羅勃特會（Scott Rosenberg）对人们心理地图的研究结合原本剧情制作而成。",
 *   	"viewCounts": "0",
 *   	"duration": "11"
 *	}
 */
public class MicroLessionDetailModel extends ResponseMsg {
	
	/**
	 * Text fields stay null when their key is absent. The sample's note key has no field here and
	 * is dropped.
	 */
	private String author;			//作者
	private String aims;				//教学目标
	private String desc;				//微课简介
	private String cover;				//封面图地址
	private String path;				//视频地址
	private String title;				//标题
	private String target;			//创作动机
	private String deleted;			//是否已删除
	
	/**
	 * The sample quotes these numbers ("coins": "20"), so the parser must turn numeric strings
	 * into long and int.
	 */
	private long actTime;			//创作时间,时间戳单位秒
	/**
	 * Seconds, not milliseconds. A ten-digit value such as 1525972860 must be multiplied by 1000
	 * before it is used with java.util.Date.
	 */
	private long addTime;			//添加时间,时间戳单位秒
	private int questionid;		//提问次数
	private int viewCounts;		//观看次数
	private int stars;				//星级评价
	private int id;					//微课id
	private int coins;				//积分数
	private int duration;			//视频时长，单位秒
	
	/**
	 * Absent from the sample response, so it is null unless the server sends authorDesc.
	 */
	private String authorDesc;
	
	public int getQuestionid() {
		return questionid;
	}

	public String getAims() {
		return aims;
	}

	public long getAddTime() {
		return addTime;
	}

	public int getCoins() {
		return coins;
	}

	public String getAuthor() {
		return author;
	}

	public long getActTime() {
		return actTime;
	}

	public int getStars() {
		return stars;
	}

	public String getTitle() {
		return title;
	}

	public String getTarget() {
		return target;
	}

	public String getCover() {
		return cover;
	}

	public String getPath() {
		return path;
	}

	public String getDeleted() {
		return deleted;
	}

	public int getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}
	
	public int getViewCounts() {
		return viewCounts;
	}

	public int getDuration() {
		return duration;
	}

	public String getAuthorDesc() {
		return authorDesc;
	}
	

}

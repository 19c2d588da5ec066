/*
 * Builds the forumdisplay request for one section tab and parses its reply. Posts are appended to
 * sectionList page by page, and when isIndex is set, or the section is a zone, getSectionData
 * rebuilds the section header data. The fragment sets fid, digest, typeid and filters, raises
 * pageNum for each load and calls dataClear before a refresh. isNextPage then tells it whether a
 * further page exists.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.SectionListBean;
import com.melmevio.bbs_mode.entity.SectionSubBean;
import com.melmevio.bbs_mode.entity.SortAllBean;
import com.melmevio.bbs_mode.entity.SortChooseBean;
import com.melmevio.bbs_mode.entity.UserGroupBean;
import com.melmevio.index_mode.entity.Top_nav_bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版块帖子列表; isIndex 时同时取版块信息 (名字、简介、关注、分类标签、筛选条件、子版块).
 * 版块是分区 (只有子版块) 时服务器返回 errcode -550, erroCode 也是 -550
 */
public class SectionList_Abst extends MyHttpAbst {
	public int pageNum = 0;// 页号
	public int allpage = 0;// 统共页数
	/**
	 * True only when the parsed page number is below the server's total; forced false on a parse
	 * failure and for zone replies.
	 */
	public boolean isNextPage = false;
	private boolean isIndex = false;
	private String fid;
	private String digest = "0";// 精华 "1"
	private String typeid;// 主题分类
	/**
	 * The filter lists are replaced whole through the setters and only read here.
	 */
	private ArrayList<SortChooseBean> sortRadios = new ArrayList<SortChooseBean>();// 单选筛选
	private ArrayList<SortChooseBean> sortChecks = new ArrayList<SortChooseBean>();// 多选筛选

	/**
	 * Defaults stay until a reply with header data arrives.
	 */
	private String sectionName = "";
	private String sectionDes = "";
	private String sectionFocus = "0";
	private List<Top_nav_bean> typeList = new ArrayList<Top_nav_bean>();
	private ArrayList<SortAllBean> arraySort = new ArrayList<SortAllBean>();
	private ArrayList<SectionSubBean> arraySub = new ArrayList<SectionSubBean>();
	private List<SectionListBean> sectionList = new ArrayList<SectionListBean>();

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "forumdisplay";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("fid", fid);
			jsonObject.put("page", pageNum);
			jsonObject.put("digest", digest);
			// isindex asks the server for the section header data along with the posts, and is
			// sent as "1" or "0".
			jsonObject.put("isindex", isIndex ? "1" : "0");
			if (!StringUtils.isEmpty(typeid)) {
				jsonObject.put("typeid", typeid);
			}
			// 筛选: {keyid: [fieldid...]}
			JSONObject sort = new JSONObject();
			// Single-choice and multi-choice filters are merged into one object keyed by keyid. A
			// filter with no chosen values is left out, and "sort" is sent only if at least one
			// filter remains. For example, a radio "a" with ["2"] and a check "b" with ["1","3"]
			// give {"a":["2"],"b":["1","3"]}. A check with the same keyid as a radio overwrites
			// it.
			List<SortChooseBean> sorts = new ArrayList<SortChooseBean>(sortRadios);
			sorts.addAll(sortChecks);
			for (SortChooseBean bean : sorts) {
				if (!StringUtils.isList(bean.getChoices())) {
					sort.put(bean.getKeyid(), new JSONArray(bean.getChoices()));
				}
			}
			if (sort.length() > 0) {
				jsonObject.put("sort", sort);
			}
			// The parameters pass through Util.getStatisticalData, and the object it returns is
			// the one sent.
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 清空帖子列表
	 */
	public void dataClear() {
		// A list that isList reports as empty is replaced by a new one; a non-empty list is
		// cleared in place, so anyone holding that list sees it empty too.
		if (StringUtils.isList(sectionList)) {
			sectionList = new ArrayList<SectionListBean>();
		} else {
			sectionList.clear();
		}
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing runs only when erroCode is still 0.
			if (erroCode == 0) {
				// errcode -550 is checked before JSONOK, so a zone reply gets its header data
				// parsed, no posts and paging stopped.
				if (jsonObject.optInt("errcode") == -550) {
					// 分区: 只有子版块
					erroCode = -550;
					isNextPage = false;
					try {
						getSectionData(jsonObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (!StringUtils.JSONOK(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						// Header data is parsed only when it was requested; otherwise the header
						// fields keep their earlier values.
						if (isIndex) {
							getSectionData(jsonObject);
						}
						allpage = jsonObject.optInt("total");
						// Example: with total 3, loading page 2 leaves a next page and loading
						// page 3 does not.
						if (pageNum >= allpage) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}
						JSONArray result = jsonObject.optJSONArray("list");
						if (result != null && result.length() > 0) {
							for (int i = 0; i < result.length(); i++) {
								SectionListBean bean = gson.fromJson(result.getJSONObject(i).toString(), SectionListBean.class);
								// Every post from this list gets adtype "0".
								bean.setAdtype("0");
								// usergroup is copied field by field, and optString gives "" for a
								// missing key; a post without a usergroup object keeps whatever
								// gson produced.
								JSONObject usergroup = result.getJSONObject(i).optJSONObject("usergroup");
								if (usergroup != null) {
									UserGroupBean userGroupBean = new UserGroupBean();
									userGroupBean.setType(usergroup.optString("type"));
									userGroupBean.setGrouptitle(usergroup.optString("grouptitle"));
									userGroupBean.setLevel(usergroup.optString("level"));
									userGroupBean.setGender(usergroup.optString("gender"));
									bean.setUserGroupBean(userGroupBean);
								}
								sectionList.add(bean);
							}
						}
					} catch (Exception e) {
						// On a parse error, posts already appended stay and paging stops.
						e.printStackTrace();
						isNextPage = false;
					}
				}
			}
		}
	}

	/**
	 * 版块信息: forum{name, description, focus}, threadtypes[{id, name}], sortlist[], sublist[{fid, name}]
	 */
	private void getSectionData(JSONObject jsonObject) throws JSONException {
		// Without a forum object, the name, description and focus keep their earlier values; focus
		// becomes "0" when its key is absent.
		JSONObject forum = jsonObject.optJSONObject("forum");
		if (forum != null) {
			sectionName = forum.optString("name");
			sectionDes = forum.optString("description");
			sectionFocus = forum.optString("focus", "0");
		}

		// 前两个标签是 "全部" 和 "精华", 后面是主题分类
		typeList = new ArrayList<Top_nav_bean>();
		Top_nav_bean all = new Top_nav_bean();
		all.setId("all");
		all.setName("全部");
		typeList.add(all);
		Top_nav_bean essence = new Top_nav_bean();
		essence.setId("digest");
		essence.setName("精华");
		typeList.add(essence);
		JSONArray types = jsonObject.optJSONArray("threadtypes");
		if (types != null) {
			for (int i = 0; i < types.length(); i++) {
				typeList.add(gson.fromJson(types.getJSONObject(i).toString(), Top_nav_bean.class));
			}
		}

		// The filter and sub-section lists are rebuilt from scratch, and a missing array leaves
		// them empty.
		arraySort = new ArrayList<SortAllBean>();
		JSONArray sorts = jsonObject.optJSONArray("sortlist");
		if (sorts != null) {
			for (int i = 0; i < sorts.length(); i++) {
				// An element that is not an object makes getJSONObject throw, which ends parsing;
				// setData's catch handles it.
				arraySort.add(gson.fromJson(sorts.getJSONObject(i).toString(), SortAllBean.class));
			}
		}

		arraySub = new ArrayList<SectionSubBean>();
		JSONArray subs = jsonObject.optJSONArray("sublist");
		if (subs != null) {
			for (int i = 0; i < subs.length(); i++) {
				arraySub.add(gson.fromJson(subs.getJSONObject(i).toString(), SectionSubBean.class));
			}
		}
	}

	public void setIsIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setSortRadios(ArrayList<SortChooseBean> sortRadios) {
		this.sortRadios = sortRadios;
	}

	public void setSortChecks(ArrayList<SortChooseBean> sortChecks) {
		this.sortChecks = sortChecks;
	}

	public String getSectionName() {
		return sectionName;
	}

	public String getSectionDes() {
		return sectionDes;
	}

	public String getSectionFocus() {
		return sectionFocus;
	}

	public void setSectionFocus(String sectionFocus) {
		this.sectionFocus = sectionFocus;
	}

	public List<Top_nav_bean> getTypeList() {
		return typeList;
	}

	public ArrayList<SortAllBean> getArraySort() {
		return arraySort;
	}

	public ArrayList<SectionSubBean> getArraySub() {
		return arraySub;
	}

	public List<SectionListBean> getThreadList() {
		return sectionList;
	}
}

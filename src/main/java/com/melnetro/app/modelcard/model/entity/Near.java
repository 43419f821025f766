/*
 * Groups two lists of User and one list of Hot, each stored and returned by reference. Hot holds
 * strings plus a Photo and a Goods list, and its only getter with logic is getHot_desc, which
 * strips spaces and never returns null. Goods pairs an image string with a total, and both are
 * stored as given.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class Near implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<User> cameraman;
	private List<User> mota;
	private List<Hot> hotList;

	public List<User> getMota() {
		return mota;
	}

	public void setMota(List<User> mota) {
		this.mota = mota;
	}

	public List<User> getCameraman() {
		return cameraman;
	}

	public void setCameraman(List<User> cameraman) {
		this.cameraman = cameraman;
	}

	public List<Hot> getHotList() {
		return hotList;
	}

	public void setHotList(List<Hot> hotList) {
		this.hotList = hotList;
	}

	public static class Hot implements Serializable {
		private String type;
		private String object_type;
		private String object_id;
		private String hot_desc;
		private String hot_order;
		private String nickname;
		private String head_pic;
		private Photo photoInfo;
		private String uid;
		private List<Goods> goods;
		
		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getObject_id() {
			return object_id;
		}

		public void setObject_id(String object_id) {
			this.object_id = object_id;
		}

		public String getObject_type() {
			return object_type;
		}

		public void setObject_type(String object_type) {
			this.object_type = object_type;
		}

		/**
		 * Computes the result on every call without changing the field: null or whitespace-only
		 * text gives "". Anything else comes back with each ASCII space removed, so " a b "
		 * becomes "ab".
		 */
		public String getHot_desc() {
			String temp="";
			if(hot_desc!=null&&hot_desc.trim().length()!=0){
				ByteArrayOutputStream bos = null;
				try {
					bos = new ByteArrayOutputStream();
					// drop all space bytes from the description
					for (byte b : hot_desc.getBytes()) {
						// Byte 32 is the ASCII space; tabs, newlines and other whitespace bytes
						// are written through.
						if (b == 32) {
							continue;
						}
						bos.write(b);
					}
					// getBytes and this constructor both use the platform default charset, so the
					// text survives the round trip only for characters that charset can encode.
					temp= new String(bos.toByteArray());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if(temp==null){
					temp="";
				}
			}
			return temp;
		}

		public void setHot_desc(String hot_desc) {
			this.hot_desc = hot_desc;
		}

		public String getHot_order() {
			return hot_order;
		}

		public void setHot_order(String hot_order) {
			this.hot_order = hot_order;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getHead_pic() {
			return head_pic;
		}

		public void setHead_pic(String head_pic) {
			this.head_pic = head_pic;
		}

		public Photo getPhotoInfo() {
			return photoInfo;
		}

		public void setPhotoInfo(Photo photoInfo) {
			this.photoInfo = photoInfo;
		}
		public List<Goods> getGoods() {
			return goods;
		}
		public void setGoods(List<Goods> goods) {
			this.goods = goods;
		}

		public static class Goods implements Serializable {
			private String vgoods_img;
			/**
			 * Kept as text; callers must parse it before doing arithmetic.
			 */
			private String total;
			public String getVgoods_img() {
				return vgoods_img;
			}
			public void setVgoods_img(String vgoods_img) {
				this.vgoods_img = vgoods_img;
			}
			public String getTotal() {
				return total;
			}
			public void setTotal(String total) {
				this.total = total;
			}
		}
	}
}

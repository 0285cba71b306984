package com.meltarix.fivefamily.util;

import com.meltarix.greendao.Album;
import com.meltarix.greendao.Alone;

import java.util.ArrayList;
import java.util.List;

public class AlbumGrouping {
	/**
	 * Groups albums with equal date and user id, in order of first appearance. The passed list is
	 * emptied, not copied.
	 */
	public static List<ArrayList<Album>> groupAlbumsByDateAndUser(List<Album> ead) {
		List<Album> eads = ead;
		List<ArrayList<Album>> results = new ArrayList<ArrayList<Album>>();
		while (eads.size() > 0) {
			Album tmp = eads.get(0);
			ArrayList<Album> list = new ArrayList<Album>();
			list.add(tmp);
			eads.remove(tmp);

			for (int i = 0; i < eads.size(); i++) {
				if (tmp.getStrDate().equals(eads.get(i).getStrDate()) && tmp.getUserId().equals(eads.get(i).getUserId())) {
					list.add(eads.get(i));
					eads.remove(eads.get(i));
					// Step back after a removal so the element that shifted into slot i is not
					// skipped.
					i--;
				}
			}
			results.add(list);
		}
		return results;
	}
	
	/**
	 * Groups by date string only, in order of first appearance. The passed list is emptied in the
	 * process.
	 */
	public static List<ArrayList<Alone>> groupAlonesByDate(List<Alone> ahd) {
		List<Alone> ahds = ahd;
		List<ArrayList<Alone>> results = new ArrayList<ArrayList<Alone>>();
		while (ahds.size() > 0) {
			Alone tmp = ahds.get(0);
			ArrayList<Alone> list = new ArrayList<Alone>();
			list.add(tmp);
			ahds.remove(tmp);

			for (int i = 0; i < ahds.size(); i++) {
				if (tmp.getStrDate().equals(ahds.get(i).getStrDate())) {
					list.add(ahds.get(i));
					ahds.remove(ahds.get(i));
					i--;
				}
			}
			results.add(list);
		}
		return results;
	}
}

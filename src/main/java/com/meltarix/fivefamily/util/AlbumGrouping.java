/*
 * Splits albums or photos into groups whose members share the same date string (and, for albums,
 * the same user id), ordered by each group's first element. Both methods take the front element of
 * the passed list and remove every match, so the caller's list is empty on return.
 */
package com.meltarix.fivefamily.util;

import com.meltarix.greendao.Album;
import com.meltarix.greendao.Alone;

import java.util.ArrayList;
import java.util.List;

public class AlbumGrouping {
	public static List<ArrayList<Album>> groupAlbumsByDateAndUser(List<Album> albums) {
		List<Album> remaining = albums;
		List<ArrayList<Album>> results = new ArrayList<ArrayList<Album>>();
		while (remaining.size() > 0) {
			Album tmp = remaining.get(0);
			ArrayList<Album> list = new ArrayList<Album>();
			list.add(tmp);
			remaining.remove(tmp);

			for (int i = 0; i < remaining.size(); i++) {
				if (tmp.getStrDate().equals(remaining.get(i).getStrDate()) && tmp.getUserId().equals(remaining.get(i).getUserId())) {
					list.add(remaining.get(i));
					remaining.remove(remaining.get(i));
					// Steps back after a removal so the element that shifted into index i is still
					// checked; without it, two adjacent matches would leave the second one
					// ungrouped.
					i--;
				}
			}
			results.add(list);
		}
		return results;
	}
	
	public static List<ArrayList<Alone>> groupAlonesByDate(List<Alone> photos) {
		List<Alone> remaining = photos;
		List<ArrayList<Alone>> results = new ArrayList<ArrayList<Alone>>();
		while (remaining.size() > 0) {
			Alone tmp = remaining.get(0);
			ArrayList<Alone> list = new ArrayList<Alone>();
			list.add(tmp);
			remaining.remove(tmp);

			for (int i = 0; i < remaining.size(); i++) {
				if (tmp.getStrDate().equals(remaining.get(i).getStrDate())) {
					list.add(remaining.get(i));
					remaining.remove(remaining.get(i));
					i--;
				}
			}
			results.add(list);
		}
		return results;
	}
}

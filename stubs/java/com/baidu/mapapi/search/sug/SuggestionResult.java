/* Stand-in for the Baidu search SDK (not served; a search service): the places found. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SuggestionResult {
	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	/**
	 * Unlike the SDK's SuggestionInfo, this one has no city or uid fields.
	 */
	public static class SuggestionInfo {
		public String key;
		public String district;
		public LatLng pt;
	}
}

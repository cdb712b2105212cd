/* Stand-in for the Baidu search SDK (not served; a search service): what to look up. */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	Boolean cityLimit = false;
	String keyword;
	String city;

	public SuggestionSearchOption citylimit(Boolean cityLimit) {
		this.cityLimit = cityLimit;
		return this;
	}

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}

/*
 * startElement clears the text buffer and opens a new bean on a smiley element. characters gathers
 * text, which may arrive in several pieces. endElement copies the trimmed text into the bean's
 * name or str, or on the smiley end tag adds the bean to the list and closes it. Read the result
 * with getBooks after parsing ends.
 */
package com.pridania.bbs.bean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 读 assets/smiley.xml 的 SAX 处理器: 每个 &lt;smiley&gt; 里的 &lt;name&gt; (图片文件名) 和 &lt;str&gt; (文字代码) 成为一个 SmileyBean
 */
public class SmileyParser extends DefaultHandler {
	private List<SmileyBean> books = new ArrayList<SmileyBean>();
	private SmileyBean smiley;
	private StringBuilder text = new StringBuilder();

	public List<SmileyBean> getBooks() {
		return books;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The buffer is cleared at each start tag, so at a name or str end tag it holds only that
		// element's text.
		text.setLength(0);
		if ("smiley".equals(tagName(localName, qName))) {
			smiley = new SmileyBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String tag = tagName(localName, qName);
		// name or str elements outside a smiley element are ignored.
		if (smiley == null) {
			return;
		}
		if ("name".equals(tag)) {
			smiley.setName(text.toString().trim());
		} else if ("str".equals(tag)) {
			smiley.setStr(text.toString().trim());
		} else if ("smiley".equals(tag)) {
			books.add(smiley);
			smiley = null;
		}
	}

	private static String tagName(String localName, String qName) {
		// A parser without namespace support may give an empty localName, so the qualified name is
		// used instead.
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}

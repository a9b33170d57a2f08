/*
 * SAX handler that gathers plugin rules, the distinct rule names and a firmware-update flag from
 * XML. Every start tag resets textBuffer, so the pluginpath end tag reads only the text after its
 * start tag and stores it on the newest rule.
 */
package scannerconfig;

import java.util.ArrayList;

import configdata.PluginRule;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PluginRuleParser extends DefaultHandler {
    public boolean firmwareUpdateEnabled;
    public final ArrayList modelNames;
    public final ArrayList rules;
    public StringBuilder textBuffer = null;

    @Override
    public void characters(char[] chars, int start, int length) {
        textBuffer.append(new String(chars, start, length));
    }

    @Override
    public void endElement(String uri, String localName, String tag) {
        switch (tag) {
            case "pluginpath":
                ((PluginRule) rules.get(rules.size() - 1)).pluginPath =
                  textBuffer.toString();
                break;
        }
    }

    @Override
    public void startElement(String uri, String localName, String tag, Attributes attrs) {
        switch (tag) {
            case "pluginpath":
                textBuffer = new StringBuilder();
                break;
            case "rule":
                // A rule without model_list starts a new PluginRule. A rule with model_list fills
                // in the newest rule instead, so it needs an earlier rule without model_list, or
                // rules.get(-1) throws.
                if (attrs.getValue("model_list") == null) {
                    rules.add(new PluginRule());
                }
                if (attrs.getValue("model_list") != null) {
                    ((PluginRule) rules.get(rules.size() - 1)).modelList =
                      attrs.getValue("model_list");
                }
                // Each name is kept once, in first-seen order.
                if (attrs.getValue("name") != null && !modelNames.contains(attrs.getValue("name"))) {
                    modelNames.add(attrs.getValue("name"));
                }
                break;
            case "device":
                // The device tag must carry firmwareUpdate. Any value other than yes or no leaves
                // the flag unchanged.
                if (attrs.getValue("firmwareUpdate").equals("yes")) {
                    firmwareUpdateEnabled = true;
                } else if (attrs.getValue("firmwareUpdate").equals("no")) {
                    firmwareUpdateEnabled = false;
                }
                break;
        }
        textBuffer = new StringBuilder();
    }

    public PluginRuleParser() {
        textBuffer = null;
        rules = new ArrayList();
        modelNames = new ArrayList();
        firmwareUpdateEnabled = false;
    }
}

/*
 * Stand-in for the dictionary service app (package com.cylazo.diodict3.service), which can't be had
 * here. It holds a small English-Korean and Korean-English dictionary in memory and history,
 * bookmark and memo lists, and answers every request of IDioDictService from them. Speech and the
 * meaning dialog stand for a sound device and the app's own screen, which it doesn't rebuild: they
 * only check the request.
 */
package com.cylazo.diodict3.phone.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.cylazo.diodict.core.engine.EntryId;
import com.cylazo.diodict3.phone.service.ExData.Err;
import com.cylazo.diodict3.phone.service.ExData.LANGUAGE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DioDictService extends Service {

    /** The dictionary type of a word-bank request: the EntryId holds source and target language. */
    private static final int WORDBANK_DIC_TYPE = -1000;
    private static final String API_VERSION = "1.0";
    private static final int OPEN_API_LEVEL = 1;
    private static final String ACTIVITY_NAME = "com.cylazo.diodict3.phone.MainActivity";

    private static class Entry {
        final String keyword;
        final int suid;
        final String pronounce;
        final String[] meanings;
        final String idiom;
        final String example;

        Entry(String keyword, int suid, String pronounce, String idiom, String example, String... meanings) {
            this.keyword = keyword;
            this.suid = suid;
            this.pronounce = pronounce;
            this.idiom = idiom;
            this.example = example;
            this.meanings = meanings;
        }
    }

    private static class Dict {
        final int type;
        final String name;
        final String languageName;
        final int source;
        final int target;
        final List<Entry> entries;

        Dict(int type, String name, String languageName, int source, int target, Entry... entries) {
            this.type = type;
            this.name = name;
            this.languageName = languageName;
            this.source = source;
            this.target = target;
            this.entries = new ArrayList<Entry>(Arrays.asList(entries));
        }
    }

    /** A history, bookmark or memo item; replaced, never changed, so a backup can share it. */
    private static class Item {
        final int dicType;
        final Entry entry;
        final long time;

        Item(int dicType, Entry entry, long time) {
            this.dicType = dicType;
            this.entry = entry;
            this.time = time;
        }
    }

    private List<Dict> mDicts = null;
    private int mLastError = Err.SUCCEED;
    private long mClock = 0;
    /** Indexed by ExData.ProviderType: history, bookmark, memo. */
    private final List<List<Item>> mProviders = Arrays.asList(new ArrayList<Item>(), new ArrayList<Item>(), new ArrayList<Item>());
    private List<List<Item>> mBackup = null;

    /** Loads the dictionaries and sorts each by keyword, the order searches walk. */
    private static List<Dict> index() {
        List<Dict> dicts = Arrays.asList(
            new Dict(ExData.DICTYPE_ENGKOR, "Concise English-Korean", "English-Korean", LANGUAGE.DEL_ENGLISH, LANGUAGE.DEL_KOREAN,
                new Entry("run", 5, "rʌn", "run out of: ~이 다 떨어지다", "He runs every morning.", "달리다", "운영하다"),
                new Entry("bank", 2, "bæŋk", "bank on: ~을 믿다", "I went to the bank.", "은행", "둑"),
                new Entry("apple", 1, "ˈæpl", "the apple of one's eye: 매우 소중한 사람", "She ate an apple.", "사과", "사과나무"),
                new Entry("book", 4, "bʊk", "by the book: 규칙대로", "I booked a table.", "책", "예약하다"),
                new Entry("bank", 3, "bæŋk", "bank up: 쌓아 올리다", "The plane banked left.", "(비행기가) 기울다")),
            new Dict(ExData.DICTYPE_KORENG, "Concise Korean-English", "Korean-English", LANGUAGE.DEL_KOREAN, LANGUAGE.DEL_ENGLISH,
                new Entry("사과", 101, "sagwa", "사과를 받다: accept an apology", "사과 한 개를 먹었다.", "apple", "apology"),
                new Entry("책", 103, "chaek", "책을 잡다: find fault", "책을 읽는다.", "book"),
                new Entry("은행", 102, "eunhaeng", "은행을 털다: rob a bank", "은행에 간다.", "bank", "ginkgo nut"),
                new Entry("달리다", 104, "dallida", "힘이 달리다: run short of strength", "말이 달린다.", "run", "hang")));
        for (Dict dict : dicts) {
            dict.entries.sort(new Comparator<Entry>() {
                public int compare(Entry a, Entry b) {
                    int byKeyword = a.keyword.compareToIgnoreCase(b.keyword);
                    return 0 != byKeyword ? byKeyword : a.suid - b.suid;
                }
            });
        }
        return dicts;
    }

    private <T> T fail(int err) {
        mLastError = err;
        return null;
    }

    private <T> T succeed(T value) {
        mLastError = Err.SUCCEED;
        return value;
    }

    private int code(int err) {
        mLastError = err;
        return err;
    }

    private Dict dict(int type) {
        return dict(type, -1, -1);
    }

    /** The dictionary of that type, or of those source and target languages. */
    private Dict dict(int type, int source, int target) {
        if (null == mDicts) return fail(Err.INITIALIZATION_NOT_FINISHED);
        for (Dict dict : mDicts) {
            if (dict.type == type || (dict.source == source && dict.target == target)) return dict;
        }
        return fail(Err.INVALID_PARAMETER);
    }

    /** The entry with that suid, else the first spelled as keyword; null with FAILED for neither. */
    private Entry entry(Dict dict, String keyword, int suid) {
        if (null == dict) return null;
        for (Entry entry : dict.entries) {
            if (entry.suid == suid) return entry;
        }
        for (Entry entry : dict.entries) {
            if (entry.keyword.equalsIgnoreCase(keyword)) return entry;
        }
        return fail(Err.FAILED);
    }

    private Entry entry(ExSearchInfo info) {
        return entry(dict(info.getDicType()), info.getKeyword(), info.getSuid());
    }

    private List<Item> provider(int provider) {
        if (ExData.ProviderType.PROVIDER_TYPE_LG_FLASHCARD == provider) return fail(Err.NOT_SURPPOTED);
        if (0 > provider || mProviders.size() <= provider) return fail(Err.INVALID_PARAMETER);
        return mProviders.get(provider);
    }

    private static int indexOf(List<Item> items, int dicType, Entry entry) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).dicType == dicType && items.get(i).entry == entry) return i;
        }
        return -1;
    }

    /** The parts of a meaning as {tag, text}, in TagConverter's tag names. */
    private static List<String[]> parts(Entry entry, int containContent, boolean shortMeaning) {
        List<String[]> parts = new ArrayList<String[]>();
        if (ExMeanInfo.CONTAIN_KEYWORD_MEANING == containContent || ExMeanInfo.CONTAIN_KEYWORD_ONLY == containContent) {
            parts.add(new String[] { "key", entry.keyword });
            parts.add(new String[] { "pron", entry.pronounce });
        }
        if (ExMeanInfo.CONTAIN_KEYWORD_ONLY != containContent) {
            int count = shortMeaning ? 1 : entry.meanings.length;
            for (int i = 0; i < count; i++) {
                parts.add(new String[] { "mean", (i + 1) + ". " + entry.meanings[i] });
            }
            if (!shortMeaning) {
                parts.add(new String[] { "idiom", entry.idiom });
                parts.add(new String[] { "example", entry.example });
            }
        }
        return parts;
    }

    private static final String PAGE_SCRIPT = "<script>"
            + "function show(c){var d=document.getElementsByTagName('div');for(var i=0;i<d.length;i++){"
            + "var k=d[i].className;d[i].style.display=(c==''||c==k||k=='key'||k=='pron')?'':'none';}}"
            + "function addStyleForFullMeaning(){show('');}"
            + "function addStyleForPureMeaning(){show('mean');}"
            + "function addStyleForIdiom(){show('idiom');}"
            + "function addStyleForExample(){show('example');}"
            + "</script><style>.key{font-weight:bold}</style>";

    private final IDioDictService.Stub mBinder = new IDioDictService.Stub() {

        public String reqApiVersion() {
            return succeed(API_VERSION);
        }

        public int reqLastError() {
            return mLastError;
        }

        public int reqOpenApiLevel(String serial) {
            mLastError = Err.SUCCEED;
            return OPEN_API_LEVEL;
        }

        public String reqFontPath(String serial, int dicType) {
            Dict dict = dict(dicType);
            return null == dict ? null : succeed("/data/data/" + ExData.ServiceInfo.PACKAGE_NAME + "/files/font_" + dict.type + ".ttf");
        }

        public ExMeanResult reqMeaning(String serial, ExMeanInfo info) {
            boolean byLanguage = WORDBANK_DIC_TYPE == info.getDicType();
            EntryId id = info.getEntryId();
            Dict dict = byLanguage ? dict(info.getDicType(), id.getEntryNum(), id.getHeadType()) : dict(info.getDicType());
            Entry entry = entry(dict, info.getKeyword(), byLanguage ? -1 : info.getSuid());
            int contain = info.getContainContent();
            if (null == entry) return null;
            if (0 > contain || ExMeanInfo.CONTAIN_SHORT_MEANING < contain) return fail(Err.INVALID_PARAMETER);
            boolean shortMeaning = info.getSummary() || 0 != (info.getDisplayMode() & 0x200)
                    || ExMeanInfo.CONTAIN_SHORT_MEANING == contain;
            boolean page = ExMeanInfo.RET_TYPE_WEBVIEW == info.getResultType();
            if (!page && ExMeanInfo.RET_TYPE_STRING != info.getResultType()) return fail(Err.INVALID_PARAMETER);
            StringBuilder text = new StringBuilder(page ? "<html><head>" + PAGE_SCRIPT + "</head><body>" : "");
            for (String[] part : parts(entry, contain, shortMeaning)) {
                text.append(page ? "<div class=\"" + part[0] + "\">" + part[1] + "</div>" : "<" + part[0] + ">" + part[1] + "</" + part[0] + ">");
            }
            if (page) text.append("</body></html>");
            boolean withKeyword = ExMeanInfo.CONTAIN_MEANING_ONLY > contain;
            return succeed(new ExMeanResult(withKeyword ? entry.keyword : "", text.toString()));
        }

        public ExSearchResult reqSearchWord(String serial, ExSearchInfo info) {
            Dict dict = dict(info.getDicType());
            if (null == dict) return null;
            String keyword = null == info.getKeyword() ? "" : info.getKeyword();
            ArrayList<String> keywords = new ArrayList<String>();
            ArrayList<String> equivs = new ArrayList<String>();
            ArrayList<EntryId> ids = new ArrayList<EntryId>();
            for (Entry entry : dict.entries) {
                boolean found;
                if (ExSearchInfo.MAIN_SEARCH_NORMAL == info.getSearchType()) found = 0 <= entry.keyword.compareToIgnoreCase(keyword);
                else if (ExSearchInfo.MAIN_SEARCH_SAMEWORD == info.getSearchType()) found = entry.keyword.equalsIgnoreCase(keyword);
                else if (ExSearchInfo.MAIN_SEARCH_ORIGIN == info.getSearchType()) return fail(Err.NOT_SURPPOTED);
                else return fail(Err.INVALID_PARAMETER);
                if (found) {
                    keywords.add(entry.keyword);
                    equivs.add(String.join(", ", entry.meanings));
                    ids.add(new EntryId(new int[] { entry.suid, 0, 0 }));
                }
            }
            if (keywords.isEmpty()) return fail(Err.FAILED);
            ExSearchResult result = new ExSearchResult(dict.type);
            result.setSearchInfo(dict.type, ExSearchResult.DIODICT_DB_VERSION_4);
            result.setSearchWordList(keywords);
            result.setEquivList(equivs);
            result.setEntryIdList(ids);
            result.setKeywordPos(0);
            result.setExactMatch(keywords.get(0).equalsIgnoreCase(keyword));
            return succeed(result);
        }

        public List reqProviderItem(String serial, int provider, int sort) {
            List<Item> items = provider(provider);
            if (null == items) return null;
            Comparator<Item> byWord = new Comparator<Item>() {
                public int compare(Item a, Item b) {
                    return a.entry.keyword.compareToIgnoreCase(b.entry.keyword);
                }
            };
            Comparator<Item> byTime = new Comparator<Item>() {
                public int compare(Item a, Item b) {
                    return Long.compare(a.time, b.time);
                }
            };
            // In ExData.ProviderSort's order: WORD_ASC, WORD_DSC, TIME_ASC, TIME_DSC.
            List<Comparator<Item>> orders = Arrays.asList(byWord, byWord.reversed(), byTime, byTime.reversed());
            if (0 > sort || orders.size() <= sort) return fail(Err.INVALID_PARAMETER);
            List<Item> sorted = new ArrayList<Item>(items);
            sorted.sort(orders.get(sort));
            List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
            for (Item item : sorted) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(ExData.ProviderItem.Keyword, item.entry.keyword);
                map.put(ExData.ProviderItem.DictType, item.dicType);
                map.put(ExData.ProviderItem.Suid, item.entry.suid);
                map.put(ExData.ProviderItem.Bookmark,
                        0 <= indexOf(mProviders.get(ExData.ProviderType.PROVIDER_TYPE_BOOKMARK), item.dicType, item.entry));
                result.add(map);
            }
            return succeed(result);
        }

        public int reqIsDBEnable(String serial, int dbType) {
            return code(null == dict(dbType) ? Err.FAILED : Err.SUCCEED);
        }

        public CharSequence reqIntroduceDownloadMsg(String serial, boolean isPad) {
            return succeed("Install the dictionary app to look words up on your " + (isPad ? "tablet." : "phone."));
        }

        public boolean isSameWord(int dbType, String word1, EntryId entryId1, String word2, EntryId entryId2) {
            Dict dict = dict(dbType);
            Entry first = entry(dict, word1, entryId1.getEntryNum());
            Entry second = entry(dict, word2, entryId2.getEntryNum());
            if (null == first || null == second) return false;
            mLastError = Err.SUCCEED;
            return first.keyword.equalsIgnoreCase(second.keyword);
        }

        public String reqApplicationPackageName(String serial) {
            return succeed(ExData.ServiceInfo.PACKAGE_NAME);
        }

        public String reqApplicationActivityName(String serial) {
            return succeed(ACTIVITY_NAME);
        }

        public List reqAvailableDBList(String serial) {
            if (null == mDicts) return fail(Err.INITIALIZATION_NOT_FINISHED);
            List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            for (Dict dict : mDicts) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(ExData.DictInfo.DICT_DB_NAME, dict.name);
                map.put(ExData.DictInfo.DICT_LANGUAGE_NAME, dict.languageName);
                map.put(ExData.DictInfo.DICT_DB_TYPE, dict.type);
                map.put(ExData.DictInfo.DICT_LANGUAGE_CODE_SOURCE, dict.source);
                map.put(ExData.DictInfo.DICT_LANGUAGE_CODE_TARGET, dict.target);
                list.add(map);
            }
            return succeed(list);
        }

        public int reqSpeech(String serial, ExSearchInfo info, int playType) {
            if (ExData.SpeechType.SPEECH_TYPE_TTS != playType && ExData.SpeechType.SPEECH_TYPE_REAL_PROUN != playType) {
                return code(Err.INVALID_PARAMETER);
            }
            return null == entry(info) ? mLastError : code(Err.SUCCEED);
        }

        public int reqProviderItemOperation(String serial, int operation, int provider, ExSearchInfo info) {
            List<Item> items = provider(provider);
            if (null == items) return mLastError;
            Entry entry = entry(info);
            if (null == entry) return mLastError;
            int at = indexOf(items, info.getDicType(), entry);
            Item item = new Item(info.getDicType(), entry, ++mClock);
            switch (operation) {
            case ExData.ProviderItemOp.OPERATION_ADD:
                if (0 <= at) items.remove(at);
                items.add(item);
                return code(Err.SUCCEED);
            case ExData.ProviderItemOp.OPERATION_DEL:
                if (0 > at) return code(Err.FAILED);
                items.remove(at);
                return code(Err.SUCCEED);
            case ExData.ProviderItemOp.OPERATION_UPDATE:
                if (0 > at) return code(Err.FAILED);
                items.set(at, item);
                return code(Err.SUCCEED);
            default:
                return code(Err.INVALID_PARAMETER);
            }
        }

        public int reqProviderDataOperation(String serial, int operation) {
            if (ExData.ProviderDataOp.OPERATION_BACKUP == operation) {
                mBackup = new ArrayList<List<Item>>();
                for (List<Item> items : mProviders) mBackup.add(new ArrayList<Item>(items));
                return code(Err.SUCCEED);
            }
            if (ExData.ProviderDataOp.OPERATION_RESTORE != operation) return code(Err.INVALID_PARAMETER);
            if (null == mBackup) return code(Err.FAILED);
            for (int i = 0; i < mProviders.size(); i++) {
                mProviders.get(i).clear();
                mProviders.get(i).addAll(mBackup.get(i));
            }
            return code(Err.SUCCEED);
        }

        public int reqMeanDialog(String serial, ExSearchInfo info) {
            return null == entry(info) ? mLastError : code(Err.SUCCEED);
        }

        public void setScanFinishedCallback(IDioDictServiceCallback callback) throws RemoteException {
            if (null == mDicts) mDicts = index();
            mLastError = Err.SUCCEED;
            if (null != callback) callback.scanFinished();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}

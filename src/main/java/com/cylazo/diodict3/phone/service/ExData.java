/*
 * Holds shared constants for a dictionary service and its clients: two color tables, integer codes
 * for provider kinds, sort orders, operations, speech types, results, launch modes, meaning types
 * and languages, plus string keys and action names that both sides must spell the same way.
 * Nothing here holds state or runs logic. Values are passed and compared as they are, so changing
 * one changes the contract for every component that reads it.
 */
package com.cylazo.diodict3.phone.service;

import android.graphics.Color;

public class ExData 
{
	/**
	 * Nine colors built with Color.rgb, which gives full alpha; entries are reached by index, so
	 * reordering or inserting one shifts which color every later index returns.
	 */
	public static final int[] baseTheme = { Color.rgb(0, 0, 0), Color.rgb(255, 255, 255), Color.rgb(183, 213, 48),
			Color.rgb(255, 123, 0), Color.rgb(0, 0, 0), Color.rgb(255, 255, 255), Color.rgb(0, 0, 0),
			Color.rgb(163, 163, 163), Color.rgb(215, 0, 0) };
	/**
	 * Thirteen colors, four more than baseTheme, so an index valid here can be out of bounds in
	 * baseTheme.
	 */
	public static final int[] advTheme = { Color.rgb(215, 0, 0), Color.rgb(215, 0, 0), Color.rgb(255, 255, 255),
			Color.rgb(255, 255, 255), Color.rgb(255, 255, 255), Color.rgb(215, 0, 0), Color.rgb(255, 255, 255),
			Color.rgb(255, 0, 255), Color.rgb(183, 213, 48), Color.rgb(0, 0, 0), Color.rgb(163, 163, 163),
			Color.rgb(0, 0, 0), Color.rgb(163, 163, 163) };

	public static class ProviderType
	{
		public static final int PROVIDER_TYPE_HISTORY				= 0;
		public static final int PROVIDER_TYPE_BOOKMARK 				= 1;
		public static final int PROVIDER_TYPE_MEMO 					= 2;
		public static final int PROVIDER_TYPE_LG_FLASHCARD 			= 3;

	}
	
	public static class ProviderSort
	{
		/**
		 * Two ascending/descending pairs: even codes are ascending and odd codes are descending,
		 * so 2 is TIME_ASC and 3 is TIME_DSC.
		 */
		public static final int WORD_ASC 					= 0;
		public static final int WORD_DSC 					= 1;
		public static final int TIME_ASC	 				= 2;
		public static final int TIME_DSC 					= 3;
	}
	
	public static class ProviderItem 
	{
		/**
		 * Keys match only as exact strings, so the mixed-case "DictType" does not match a
		 * lowercase spelling like the other three keys.
		 */
		public static final String Keyword 				= "keyword";
		public static final String DictType 			= "DictType";
		public static final String Suid 				= "suid";
		public static final String Bookmark 			= "bookmark";
	}
	
	public static class ProviderItemOp
	{
		public static final int OPERATION_ADD			= 0;  
		public static final int OPERATION_DEL 			= 1;
		public static final int OPERATION_UPDATE 		= 2;
	}
	public static class ProviderDataOp
	{
		public static final int OPERATION_BACKUP 			= 0;
		public static final int OPERATION_RESTORE 			= 1;
	}
	
	public static class SpeechType
	{
		public static final int SPEECH_TYPE_TTS				= 0;
		public static final int SPEECH_TYPE_REAL_PROUN 		= 1;
	}

	public static class Err 
	{
		/**
		 * Zero here is NOT_SURPPOTED, not SUCCEED (2), and the two negative codes sit below it, so
		 * a caller must compare against these named values rather than test for zero or sign.
		 */
		public static final int NOT_SURPPOTED				= 0;
		public static final int FAILED 						= 1;
		public static final int SUCCEED 					= 2;
		public static final int INVALID_PARAMETER 			= -1;
		public static final int INITIALIZATION_NOT_FINISHED = -2;

	}
	
	public static class BroadCast 
	{
		/**
		 * Intent action strings; a broadcast reaches a receiver only when both use these exact
		 * values.
		 */
		public static final String WIDGET_UPDATE 	= "com.cylazo.intent.action.widget.update";
		public static final String PROVIDER_UPDATE 	= "com.cylazo.intent.action.provider.update";
	}
	
	public static class ServiceInfo {
		/**
		 * The class name's package prefix differs from PACKAGE_NAME, so neither string can be
		 * built from the other.
		 */
		public static final String PACKAGE_NAME		= "com.cylazo.diodict3.service";
		public static final String CLASS_NAME		= "com.cylazo.diodict3.phone.service.DioDictService";
	}
	
	public static class AppLaunchMode
    {
        /**
         * Single-bit flags 1, 2, 4 and 8 that can be combined with OR and tested with AND.
         */
        public static final int SEARCH_WORD     = 0x1;
        public static final int SEARCH_IDIOM    = 0x2;
        public static final int SEARCH_EXAM     = 0x4;
        public static final int SEARCH_HANGULRO = 0x8;
        /**
         * SEARCH_VOICE is 0x1 | 0x110 = 0x111, so it also carries the SEARCH_WORD bit: (mode &
         * SEARCH_WORD) != 0 holds for voice too, while AND with SEARCH_IDIOM, SEARCH_EXAM or
         * SEARCH_HANGULRO gives 0; check voice by comparing all of its bits.
         */
        public static final int SEARCH_VOICE    = SEARCH_WORD | 0x0110;
    }
    
    public static class AppLaunchIntent
    {
    	/**
    	 * MODE_NAME is the extra key and MODE_VALUE the value stored under it; the other four are
    	 * keys for word details.
    	 */
    	public static final String MODE_NAME = "display_mode";
        public static final String MODE_VALUE = "display_mode_view";
        public static final String EXTRA_WORD_NAME = "wordinfo_keyword";
        public static final String EXTRA_WORD_SUID = "wordinfo_suid";
        public static final String EXTRA_DICTIONARY_NAME = "wordinfo_dict_type";
        public static final String EXTRA_SEARCHTYPE = "wordinfo_searchtype";
        
    }
	
	public static class MeaningType
	{
		public static final int MEAN_TYPE_KEYWORD 		= 0;
		public static final int MEAN_TYPE_MEANING 		= 1;
		
	}
	
	
	public static class DictInfo
	{
		public static final String DICT_DB_NAME 				= "db_name"; 
		public static final String DICT_LANGUAGE_NAME 			= "language_name"; 
		public static final String DICT_DB_TYPE					= "db_type";
		public static final String DICT_LANGUAGE_CODE_SOURCE	= "language_code_source";
		public static final String DICT_LANGUAGE_CODE_TARGET	= "language_code_target";
		
	}
	
	public static class LANGUAGE
	{
		/**
		 * Codes run from 0 to 44 without gaps, so they can index an array directly.
		 */
		public static final int DEL_KOREAN                = 0;
		public static final int DEL_KOREAN_OLD            = 1;
		public static final int DEL_ENGLISH               = 2;
		public static final int DEL_ENGLISH_UK            = 3;
		public static final int DEL_CHINESE               = 4;
		public static final int DEL_CHINESE_SIMP          = 5;
		public static final int DEL_CHINESE_TRAD          = 6;
		public static final int DEL_CHINESE_SIMPTRAD      = 7;
		public static final int DEL_CHINESE_PINYIN        = 8;
		public static final int DEL_CHINESE_PINYIN_INITIAL = 9;
		public static final int DEL_JAPANESE              = 10;
		public static final int DEL_JAPANESE_KANJI        = 11;
		public static final int DEL_FRENCH                = 12;
		public static final int DEL_GERMAN                = 13;
		public static final int DEL_ESPANOL               = 14;
		public static final int DEL_PORTUGUESE            = 15;
		public static final int DEL_ITALIAN               = 16;
		public static final int DEL_TURKISH               = 17;
		public static final int DEL_RUSSIAN               = 18;
		public static final int DEL_UKRAINIAN             = 19;
		public static final int DEL_DANISH                = 20;
		public static final int DEL_DUTCH                 = 21;
		public static final int DEL_NORWEGIAN             = 22;
		public static final int DEL_SWEDISH               = 23;
		public static final int DEL_FINNISH               = 24;
		public static final int DEL_ARABIC                = 25;
		public static final int DEL_INDONESIAN            = 26;
		public static final int DEL_VIETNAMESE            = 27;
		public static final int DEL_THAI                  = 28;
		public static final int DEL_THAI_PHONETIC         = 29;
		public static final int DEL_MALAYSIAN             = 30;
		public static final int DEL_HINDI                 = 31;
		public static final int DEL_BENGALI               = 32;
		public static final int DEL_URUD                  = 33;
		public static final int DEL_PERSIAN               = 34;
		public static final int DEL_TAGALOG               = 35;
		public static final int DEL_GREEK                 = 36;
		public static final int DEL_POLISH                = 37;
		public static final int DEL_GAEILGE               = 38; 
		
		/**
		 * These four codes and the two that follow share one numbering with the single-language
		 * codes, so nothing in the value sets them apart.
		 */
		public static final int DEL_WESTERN               = 39;
		public static final int DEL_EASTERN               = 40;
		public static final int DEL_WORLD                 = 41;
		public static final int DEL_ENGCHNJPNKOR          = 42;
		
		public static final int DEL_URUD_ARABIC           = 43;
		public static final int DEL_HANJA                = 44;
		/**
		 * DEL_MAX is one past the last code (44), so it equals the count of codes and serves as an
		 * exclusive bound or array size; a new code placed before it needs DEL_MAX raised.
		 */
		public static final int DEL_MAX                   = 45;
	}
	
	/**
	 * Two fixed dictionary type ids, one apart; they are plain literals and do not come from the
	 * LANGUAGE codes.
	 */
	public static final int DICTYPE_ENGKOR = 2820;
	public static final int DICTYPE_KORENG = 2819;
}

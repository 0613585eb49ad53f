package com.ixnebex.message;

/**
 * A class for storing text Strings that are used in the console view. These strings can be retrieved from an internationalization object 
 * with the package name: com.ixnebex.message.MessageProperties
 *
 */
public class MessageConstants
{
    /**
     * The text to be used in the popup menu when selecting "Select All" on the "Messages" tab.
    * @value MessagesTab.SelectAllMenu
    * @see MessageProperties
    */
    public final static String MESSAGES_TAB_SELECT_ALL_MENU = "MessagesTab.SelectAllMenu";

    /**
     * The text to be used in the popup menu when selecting "Copy" on the "Messages" tab.
    * @value MessagesTab.CopyMenu
    * @see MessageProperties
    */
    public final static String MESSAGES_TAB_COPY_MENU = "MessagesTab.CopyMenu";

    /**
     * The text to be used in the popup menu when selecting "Clear" on the "Messages" tab. This term refers to clearing the text that
     * is displayed in the area where messages are drawn.
    * @value MessagesTab.ClearMenu
    * @see MessageProperties
    */
    public final static String MESSAGES_TAB_CLEAR_MENU = "MessagesTab.ClearMenu";

    /**
     * The text to be used on the name of the "Messages" tab.
    * @value MessagesArea.MessagesTabName
    * @see MessageProperties
    */
    public final static String MESSAGES_AREA_MESSAGES_TAB = "MessagesArea.MessagesTabName";

    /**
     * The text to be used on a popup menu to close the currently selected tab.
    * @value MessagesArea.CloseTabMenu
    * @see MessageProperties
    */
    public final static String MESSAGES_AREA_CLOSE_TAB_MENU = "MessagesArea.CloseTabMenu";

    /**
     * The text to be used on a popup menu to toggle the auto scroll property of the console messages.
     * With auto scroll property turned on, the text displayed in the console messages view will automatically scroll
     * to the bottom (hence the newest message displayed) when the text in the console messages view changes. 
    * @value ConsoleWindow.AutoScrollMenu
    * @see MessageProperties
    */
    public final static String CONSOLE_WINDOW_AUTOSCROLL_MENU = "ConsoleWindow.AutoScrollMenu";

    /**
     * The text to be used on a popup menu to toggle the stayontop property of a console message tab.
    * @value MessagesArea.StayOnTopMenu
    * @see MessageProperties
    */
    public final static String MESSAGES_TAB_STAY_ON_TOP = "MessagesArea.StayOnTopMenu";

    /**
     * The text to be used on a popup menu to save the contents of a console tab to a file
    * @value MessagesArea.SaveToFileMenu
    * @see MessageProperties
    */
    public final static String MESSAGES_TAB_SAVE_TO_FILE = "MessagesArea.SaveToFileMenu";

    /**
     * A message asking the user to confirm that a file will be overwritten. This message should contain
     * an instance of "{0}" somewhere within the message that will be formatted with the path of the 
     * file that will be overwritten.
    * @value MessagesArea.Msg.ConfirmFileOverWrite
    * @see MessageProperties
    */
    public final static String MESSAGES_TAB_CONFIRM_FILE_OVERWRITE_MSG = "MessagesArea.Msg.ConfirmFileOverWrite";

    /**
     * The title text to be used on a dialog when asking to confirm that a file will be overwritten.
    * @value MessagesArea.Msg.ConfirmFileOverWrite.Title
    * @see MessageProperties
    */
    public final static String MESSAGES_TAB_CONFIRM_FILE_OVERWRITE_MSG_TITLE = "MessagesArea.Msg.ConfirmFileOverWrite.Title";

}

/*
 * Holds the description of one generated input as a plain object that implements the annotation
 * interface TaskerInput. Most setters return this, so calls can be chained. Most interface methods
 * either forward to the matching getter or return a fixed constant. TaskerFieldEditorGenerated
 * reads the title, icon, description, hint and default value through the getters. The option
 * editors read the option list through Options().
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.graphics.Bitmap;

import com.fenvolia.common.tasker.dynamic.TaskerInput;

import java.lang.annotation.Annotation;

public class TaskerInputGenerated implements TaskerInput {
    private String title;
    private Bitmap icon;
    private String description;
    private String hint;
    private boolean appCanBeSystem;
    private String[] options;
    private boolean isAppName;
    private boolean isAppPackage;
    private String defaultValue;
    private boolean isColor;
    private int order;
    private String fileType;
    private boolean isFileMultiple;
    private boolean isFileIPack;
    private boolean isFile;

    /**
     * There is no annotation behind this object, so null is returned.
     */
    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public TaskerInputGenerated setTitle(String title) {
        this.title = title;
        return this;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public TaskerInputGenerated setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public TaskerInputGenerated setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getHint() {
        return hint;
    }

    public TaskerInputGenerated setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * setAppCanBeSystem returns void, unlike the other setters, so it cannot be chained.
     */
    public boolean getAppCanBeSystem() {
        return appCanBeSystem;
    }

    public void setAppCanBeSystem(boolean appCanBeSystem) {
        this.appCanBeSystem = appCanBeSystem;
    }

    @Override
    public boolean AppCanBeSystem() {
        return getAppCanBeSystem();
    }

    public boolean getIsAppName() {
        return isAppName;
    }

    public TaskerInputGenerated setIsAppName(boolean isAppName) {
        this.isAppName = isAppName;
        return this;
    }

    @Override
    public boolean IsAppName() {
        return getIsAppName();
    }

    @Override
    public boolean IsAppPackage() {
        return getIsAppPackage();
    }

    public boolean getIsAppPackage() {
        return isAppPackage;
    }

    public TaskerInputGenerated setIsAppPackage(boolean isAppPackage) {
        this.isAppPackage = isAppPackage;
        return this;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public TaskerInputGenerated setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public boolean isColor() {
        return isColor;
    }

    public TaskerInputGenerated setColor(boolean color) {
        isColor = color;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public TaskerInputGenerated setOrder(int order) {
        this.order = order;
        return this;
    }

    @Override
    public int Order() {
        return getOrder();
    }

    @Override
    public boolean IsColor() {
        return isColor();
    }

    /**
     * The int-returning Hint, Description, Icon, DefaultValue and Name always return 0. The text
     * and the bitmap are held in fields and reached through the getters.
     */
    @Override
    public int Hint() {
        return 0;
    }

    @Override
    public int Description() {
        return 0;
    }

    @Override
    public int Icon() {
        return 0;
    }

    @Override
    public int DefaultValue() {
        return 0;
    }

    @Override
    public int Name() {
        return 0;
    }

    @Override
    public boolean HasColorTransparency() {
        return false;
    }

    public String[] getOptions() {
        return options;
    }

    public TaskerInputGenerated setOptions(String[] options) {
        this.options = options;
        return this;
    }

    /**
     * When no options were set, this returns a one-element array holding a fixed literal instead
     * of null, so callers always get a non-null array.
     */
    @Override
    public String[] Options() {
        String[] options = getOptions();
        if (options == null) {
            return new String[]{"!)!$)=!\"/$)=/)!="};
        }
        return options;
    }

    /**
     * The following flags are always false, so a generated input never reports multiple options, a
     * screen, vibration, a category, a sound, a separator or hidden.
     */
    @Override
    public boolean IsOptionsMultiple() {
        return false;
    }

    @Override
    public boolean IsScreen() {
        return false;
    }

    @Override
    public boolean IsVibration() {
        return false;
    }

    @Override
    public boolean IsCategory() {
        return false;
    }

    @Override
    public boolean IsSound() {
        return false;
    }

    @Override
    public boolean IsSeparator() {
        return false;
    }

    @Override
    public boolean IsHidden() {
        return false;
    }

    /**
     * OptionsDynamic is always null, so the options base's type check depends only on what
     * Options() returns.
     */
    @Override
    public String OptionsDynamic() {
        return null;
    }

    @Override
    public String OptionsBlurb() {
        return null;
    }

    @Override
    public String OnPrefChanged() {
        return null;
    }

    @Override
    public String ObjectKey() {
        return null;
    }

    /**
     * IsFileURL and IsFileLocal always return true. The other file flags come from their fields.
     */
    @Override
    public boolean IsFileURL() {
        return true;
    }

    @Override
    public boolean IsFileMultiple() {
        return isFileMultiple();
    }

    @Override
    public boolean IsFileIpack() {
        return isFileIPack();
    }

    @Override
    public String FileType() {
        return getFileType();
    }

    @Override
    public boolean IsFile() {
        return isFile();
    }

    @Override
    public boolean IsFileLocal() {
        return true;
    }

    public String getFileType() {
        return fileType;
    }

    public TaskerInputGenerated setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public boolean isFileMultiple() {
        return isFileMultiple;
    }

    public TaskerInputGenerated setFileMultiple(boolean fileMultiple) {
        isFileMultiple = fileMultiple;
        return this;
    }

    public boolean isFileIPack() {
        return isFileIPack;
    }

    /**
     * isFile reads the flag set by setFile. It is false unless setFile(true) was called.
     */
    public boolean isFile() {
        return isFile;
    }

    public TaskerInputGenerated setFileIPack(boolean fileIPack) {
        isFileIPack = fileIPack;
        return this;
    }

    public TaskerInputGenerated setFile(boolean file) {
        isFile = file;
        return this;
    }
}

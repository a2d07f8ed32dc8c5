/*
 * Local user record with plain getters and setters for profile, relationship and no-disturb
 * fields, plus two derived reads: a display name picked by precedence and an avatar File returned
 * only if it exists on disk.
 */
package cn.jpush.im.android.conversation;

import android.text.TextUtils;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.utils.FileUtils;

import java.io.File;

/**
 * 本地保存的用户 (UserTable 的一行).
 */
public class UserEntity extends UserInfo {
    /**
     * Returned through the UserInfo getUserID override.
     */
    private long mUserID;
    private String mUserName;
    private String mAppKey;
    private String mNickname;
    private String mNotename;
    private String mNoteText;
    private String mSignature;
    /**
     * Gender is stored twice, as text and as enum, starting as empty and unknown; each setter
     * changes only its own field, so callers must keep the two in step.
     */
    private String mGenderString = "";
    private Gender mGender = Gender.unknown;
    /**
     * Birthday is kept as an unparsed string.
     */
    private String mBirthdayString;
    private String mRegion;
    private String mAddress;
    private String mExtrasString;
    private String mAvatar;
    private int mStar;
    /**
     * Read through getmTime as the UserInfo override; setmTime writes it.
     */
    private int mTime;
    /**
     * Stored as an int set by setBlacklist; nothing here interprets it.
     */
    private int mBlacklist;
    /**
     * Returned by the UserInfo getNoDisturb override as an int, not a boolean.
     */
    private int mNoDisturb;
    private boolean mFriend;

    /**
     * 显示名: 备注名 (withNoteName 时) > 昵称 > 用户名.
     */
    public String getDisplayName(boolean withNoteName) {
        // TextUtils.isEmpty treats null and "" alike; e.g. notename "Ann", nickname "Al", name
        // "u1" gives "Ann" with withNoteName true and "Al" with false, and with both empty gives
        // "u1".
        if (withNoteName && !TextUtils.isEmpty(mNotename)) {
            return mNotename;
        }
        if (!TextUtils.isEmpty(mNickname)) {
            return mNickname;
        }
        // May return null if the user name was never set.
        return mUserName;
    }

    // 头像已下载到本地时的文件, 否则为 null
    public File getAvatarFile() {
        // FileUtils.getAvatarPath maps the stored avatar value to a local path; a null path or a
        // path with no file there yields null.
        String path = FileUtils.getAvatarPath(mAvatar);
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return new File(path);
    }

    @Override
    public long getUserID() {
        return mUserID;
    }

    public void setUserID(long userID) {
        mUserID = userID;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getNotename() {
        return mNotename;
    }

    public void setNotename(String notename) {
        mNotename = notename;
    }

    public String getNoteText() {
        return mNoteText;
    }

    public void setNoteText(String noteText) {
        mNoteText = noteText;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public String getGenderString() {
        return mGenderString;
    }

    public void setGenderString(String genderString) {
        mGenderString = genderString;
    }

    public Gender getGender() {
        return mGender;
    }

    public void setGender(Gender gender) {
        mGender = gender;
    }

    public String getBirthdayString() {
        return mBirthdayString;
    }

    public void setBirthdayString(String birthdayString) {
        mBirthdayString = birthdayString;
    }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getExtrasString() {
        return mExtrasString;
    }

    public void setExtrasString(String extrasString) {
        mExtrasString = extrasString;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public int getStar() {
        return mStar;
    }

    public void setStar(int star) {
        mStar = star;
    }

    @Override
    public int getmTime() {
        return mTime;
    }

    public void setmTime(int mTime) {
        this.mTime = mTime;
    }

    public int getBlacklist() {
        return mBlacklist;
    }

    public void setBlacklist(int blacklist) {
        mBlacklist = blacklist;
    }

    @Override
    public int getNoDisturb() {
        return mNoDisturb;
    }

    public void setNoDisturb(int noDisturb) {
        mNoDisturb = noDisturb;
    }

    public boolean isFriend() {
        return mFriend;
    }

    public void setFriend(boolean friend) {
        mFriend = friend;
    }
}

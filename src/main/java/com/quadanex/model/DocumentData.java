/*
 * Describes a document-store item (id, name, path, item type, folder flag and size) together with
 * its child items, and makes it Parcelable. The Parcel holds only the six scalar fields, so an
 * unparceled copy always has a null children list. There are no setters, so a copy made from a
 * Parcel keeps exactly the values that were written.
 */
package com.quadanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A folder or file of the document store (Gson); a folder lists its children. Passed to the
 * nested folder's fragment as a Parcelable (without its children).
 */
public class DocumentData implements Parcelable {

    private String id;
    private String name;
    private String path;
    private String itemType;
    private boolean folder;
    private String size;
    private List<DocumentData> children;

    public DocumentData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every later field.
     */
    protected DocumentData(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        itemType = in.readString();
        // The flag travels as a byte: the writer writes 1 or 0, and any nonzero byte reads as
        // true.
        folder = in.readByte() != 0;
        size = in.readString();
    }

    public static final Creator<DocumentData> CREATOR = new Creator<DocumentData>() {
        @Override
        public DocumentData createFromParcel(Parcel in) {
            return new DocumentData(in);
        }

        @Override
        public DocumentData[] newArray(int size) {
            // Returns an array of nulls sized for the Parcel framework to fill.
            return new DocumentData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getItemType() {
        return itemType;
    }

    public boolean getFolder() {
        return folder;
    }

    public String getSize() {
        return size;
    }

    public List<DocumentData> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: id, name, path, itemType, the folder byte,
        // then size.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(itemType);
        dest.writeByte((byte) (folder ? 1 : 0));
        dest.writeString(size);
    }
}

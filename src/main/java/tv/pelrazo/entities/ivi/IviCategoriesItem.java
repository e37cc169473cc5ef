package tv.pelrazo.entities.ivi;

import java.util.ArrayList;

import tv.pelrazo.entities.Error;

/**
 * The ivi category list. ivi answers a list as "result" (a bare array is wrapped under that key).
 */
public class IviCategoriesItem {
    private Error error;
    private ArrayList<IviCategory> result;

    public Error getError() {
        return error;
    }

    public ArrayList<IviCategory> getCategories() {
        return result;
    }
}

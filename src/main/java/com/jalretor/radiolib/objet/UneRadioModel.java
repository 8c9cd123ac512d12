/*
 * Holds one radio's id, name, stream addresses and image address as an item for a recycler list,
 * with getters that fall back between the two ids, to the first stream and to an empty image
 * address.
 */
package com.jalretor.radiolib.objet;

import com.jalretor.radiolib.mediation.ObjRecyclerView;

public class UneRadioModel extends ObjRecyclerView {

    private int ID = -1;
    private int ID_INTERNE = -1;

    private String NOM = "";
    public String[] STREAMS = new String[0];
    private String URL_IMAGE = "";

    // Falls back to the first stream when the index is out of range
    public String getStream(int idx) {
        // A negative index passes this check and throws, and an empty stream array makes even the
        // fallback throw, so callers need at least one stream.
        if (idx < STREAMS.length) {
            return STREAMS[idx];
        } else {
            return STREAMS[0];
        }
    }

    public int getId() {
        // -1 marks an unset id; if setId was never called, both fields stay -1 and -1 is returned.
        if (ID != -1)
            return ID;
        else
            return ID_INTERNE;
    }

    public String getIdString() {
        if (ID != -1)
            return String.valueOf(ID);
        else
            return String.valueOf(ID_INTERNE);
    }

    public int getIdInterne() {
        if (ID_INTERNE != -1)
            return ID_INTERNE;
        else
            return ID;
    }

    public void setId(int Id) {
        // Both fields are written so getId and getIdInterne return the same value.
        this.ID = Id;
        this.ID_INTERNE = Id;
    }

    public String getNom() {
        return NOM;
    }

    public void setNom(String nom) {
        this.NOM = nom;
    }

    public String getUrlImage() {
        // setURL_IMAGE stores null as given, so null is turned into an empty string here.
        if (URL_IMAGE == null)
            return "";
        return URL_IMAGE;
    }

    public void setURL_IMAGE(String URL_IMAGE) {
        this.URL_IMAGE = URL_IMAGE;
    }

}

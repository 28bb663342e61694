/**
 * This is a combo box item holding an id and a phone; the getters cast, so the stored objects must
 * be a Long and a String.
 */
class ComboItemsTelefon {
    private Object id;
    private Object telefon;
        
    public ComboItemsTelefon(Object id, Object telefon){
        this.id=id;
        this.telefon=telefon;
        
    }
    public Long getId()
    {
        return (Long) id;
    }
    public String getTelefon()
    {
        return (String) telefon;
    }
    // This is what will be displayed in the combo box
    @Override
	public String toString()
    {
        return (String) telefon;
    }
    
}

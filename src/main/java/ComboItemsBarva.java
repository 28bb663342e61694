/**
 * Holds an id, barvakod and barvanazev as plain Objects and casts them back in the getters. A
 * value of the wrong type fails with ClassCastException only when it is read. toString gives
 * barvanazev.
 */
class ComboItemsBarva {
    private Object id;
    private Object barvakod;
    private Object barvanazev;
    public ComboItemsBarva(Object id, Object barvakod, Object barvanazev){
        this.id=id;
        this.barvakod=barvakod;
        this.barvanazev=barvanazev;
    }
    public Long getId()
    {
        return (Long) id;
    }
    public String getBarvakod()
    {
        return (String) barvakod;
    }
    public String getBarvanazev()
    {
        return (String) barvanazev;
    }
    // This is what will be displayed in the combo box
    @Override
	public String toString()
    {
        return (String) barvanazev;
    }

}

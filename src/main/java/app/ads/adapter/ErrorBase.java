/*
 * Stores an error category enum, a description and optional format arguments as an ErrorInfo; the
 * domain and code are fixed defaults that subclasses can override.
 */
package app.ads.adapter;

public class ErrorBase implements ErrorInfo {
    protected String _description;
    private Enum _errorCategory;
    protected Object[] _errorArguments;

    public ErrorBase(Enum<?> errorCategory, String description, Object... arguments) {
        _errorCategory = errorCategory;
        _description = description;
        _errorArguments = arguments;
    }

    @Override
    public String getDomain() {
        return null;
    }

    @Override
    public int getCode() {
        // Returns -1 for every instance unless a subclass overrides it.
        return -1;
    }

    @Override
    public String getDescription() {
        return _description;
    }

    public Enum<?> getErrorCategory() {
        return _errorCategory;
    }

    public Object[] getErrorArguments() {
        return _errorArguments;
    }
}
